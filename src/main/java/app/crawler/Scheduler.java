package app.crawler;

/**
 * The handlers of the jobs, by job type, each created once; the message
 * queue (CrawlTaskDispatcher) registers them.
 */
public class Scheduler {
	private final CrawlEnqueueTask crawlUrlHandler;
	private final CronUpdateHandler updateUrlHandler;
	private final SiteTaskRefresher spiderCheckFreeHandler;
	private final BackupExportHandler backupHandler;
	private final BackupImportHandler restoreHandler;

	public Scheduler(AppContext context) {
		this.crawlUrlHandler = new CrawlEnqueueTask(context);
		this.updateUrlHandler = new CronUpdateHandler(context);
		this.spiderCheckFreeHandler = new SiteTaskRefresher(context);
		this.backupHandler = new BackupExportHandler(context);
		this.restoreHandler = new BackupImportHandler(context);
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

	/** BACKUP: writes the backup ZIP of the chosen tables to the file store. */
	public BackupExportHandler getBackupHandler() {
		return backupHandler;
	}

	/** RESTORE: restores a backup ZIP of the file store. */
	public BackupImportHandler getRestoreHandler() {
		return restoreHandler;
	}
}
