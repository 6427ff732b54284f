package app.crawler;

/**
 * The handlers of the jobs, by job type, each created once; the message
 * queue (CrawlTaskDispatcher) registers them.
 */
public class Scheduler {
	private final CrawlEnqueueTask crawlUrlHandler;
	private final CronUpdateHandler updateUrlHandler;
	private final SiteTaskRefresher spiderCheckFreeHandler;
	private final DataRemovalHandler removeDataHandler;

	public Scheduler(AppContext context) {
		this.crawlUrlHandler = new CrawlEnqueueTask(context);
		this.updateUrlHandler = new CronUpdateHandler(context);
		this.spiderCheckFreeHandler = new SiteTaskRefresher(context);
		this.removeDataHandler = new DataRemovalHandler(context);
	}

	/** CRAWL_URL: queues a site's URL for crawling. */
	public CrawlEnqueueTask getCrawlUrlHandler() {
		return crawlUrlHandler;
	}

	/** UPDATE_URL: stops a site that does not repeat. */
	public CronUpdateHandler getUpdateUrlHandler() {
		return updateUrlHandler;
	}

	/** The SPIDER_CHECK_FREE system schedule: refreshes the spiders' tasks. */
	public SiteTaskRefresher getSpiderCheckFreeHandler() {
		return spiderCheckFreeHandler;
	}

	/** REMOVE_DATA: runs a data removal rule; the REMOVE_DATA schedule's task sends one. */
	public DataRemovalHandler getRemoveDataHandler() {
		return removeDataHandler;
	}
}
