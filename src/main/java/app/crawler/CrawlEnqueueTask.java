/*
 * Adds a task's URL to its site's crawl queue and schedules the crawl with the returned id,
 * stopping with a warning if the site is missing or its queue limit is reached.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_SiteTable;

public final class CrawlEnqueueTask extends AbstractTaskHandler {

	private AppContext context;
	
	public CrawlEnqueueTask(AppContext context) {
		super(context);
		this.context = context;
	}

	@Override
	public void execute(CrawlTask task) {
		Long siteId = (Long)task.getParam("siteId");
		Crawler_SiteTable site = context.getSiteRepository().findById(siteId);
		if (site == null) {
		    AppLogger.warn(MessageBundle.getMessage("site.not.found.id", siteId));
			return;
		}
		String queueName = site.getQueueName();
		if (queueName == null || queueName.isEmpty()) {
			// A null or empty queue name falls back to the name of the R5 constant.
			queueName = ResultCode.R5.name();
		}
		UrlQueue crawlQueue = context.getUrlQueue();
		// 检查最大爬取队列限制，如果设置为0则不限制队列数量
		if (site.getMaxCrawlQueueLimit() != null && site.getMaxCrawlQueueLimit() > 0) {
			int count = crawlQueue.countQueued(siteId, task.getUrl());
			// With a limit of 5, a queued count of 5 or more blocks enqueueing.
			if (site.getMaxCrawlQueueLimit() <= count) {
				AppLogger.warn(MessageBundle.getMessage("crawl.max.queue.limit", site.getMaxCrawlQueueLimit()));
				return;
			}
		}
		Long crawlId = crawlQueue.enqueue(siteId, task.getUrl(), queueName);
		context.getCrawlScheduler().schedule(site, crawlId);
	}
	
}
