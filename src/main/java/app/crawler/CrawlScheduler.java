package app.crawler;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.evsaro.crawler.model.Crawler_SiteTable;

/**
 * Starts the crawls waiting in the URL queue: each runs on the worker
 * threads of its crawl queue (a job of the task manager), crawling the URL
 * as its site says and storing its items as the site's crawl data, of its
 * crawl URL where the site has it (UrlCrawler.crawlData, as a CRAWL_DATA job
 * does), then leaves the URL queue.
 */
public class CrawlScheduler {
	private final AppContext context;

	public CrawlScheduler(AppContext context) {
		this.context = context;
	}

	public void schedule(Crawler_SiteTable site, Long crawlId) {
		UrlQueue.Entry entry = context.getUrlQueue().get(crawlId);
		// A crawl that is no longer in the URL queue is not started.
		if (entry != null) {
			context.getCrawlTaskManager().submit(entry.getQueueName(),
					new CrawlRecord(context, site.getId(), crawlId, entry));
		}
	}

	/** A crawl waiting in its crawl queue: running it crawls the URL. */
	static final class CrawlRecord extends DataRecord {
		private static final long serialVersionUID = 1L;

		/**
		 * Not serialized, so a record read back from a stream has a null context.
		 */
		private final transient AppContext context;
		private final Long siteId;
		private final Long crawlId;
		private final String queueName;

		CrawlRecord(AppContext context, Long siteId, Long crawlId, UrlQueue.Entry entry) {
			super("", new TaskRequest(entry.getQueueName(), entry.getUrl()));
			this.context = context;
			this.siteId = siteId;
			this.crawlId = crawlId;
			this.queueName = entry.getQueueName();
		}

		@Override
		protected void sendPing(String taskUrl, Map<String, String> headers, byte[] payload, String encoding) {
			RequestContext scope = RequestContext.current();
			// The crawl service's calls see this context through the request scope, which is
			// unbound again in finally.
			scope.bind(context);
			boolean failed = true;
			try {
				Crawler_CrawlUrlTable stored = context.getCrawlUrlDao().findBySiteAndUrl(siteId, taskUrl);
				// The crawl URL id is 0 when the site has no stored crawl URL for this URL.
				CrawlRequest2 request = new CrawlRequest2(null, null, stored == null ? 0L : stored.getId(), taskUrl, taskUrl,
						UUID.randomUUID().toString(), 1, false, null, 0, 0, 0, null, null, true, null, 0, false, 0);
				context.getCrawlService().crawlData(request, siteId, queueName);
				// Reached only when crawlData returns normally. Any exception, checked or not,
				// leaves failed true.
				failed = false;
			} catch (IOException e) {
				ErrorLogger.logFailure(MessageBundle.getMessage("crawl.url.exception", taskUrl), e);
			} finally {
				// The crawl always leaves the URL queue, marked failed unless the crawl completed.
				context.getUrlQueue().remove(crawlId, failed);
				scope.unbind();
			}
		}
	}
}
