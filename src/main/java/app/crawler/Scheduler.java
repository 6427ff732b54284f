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
	private final CrawlDataHandler crawlDataHandler;
	private final CrawlDataTask spiderCrawlDataReturnHandler;
	private final StatisticHandler statisticHandler;
	private final StatisticResetHandler statisticResetHandler;
	private final DeployQueue deployHandler;
	private final CronDeployTask deployScheduleHandler;
	private final FileSaveRetryHandler fileSaveRetryHandler;
	private final WebhookNotifier webhooksHandler;
	private final RetryDeployHandler retryDeployHandler;
	private final PluginFlushTask pluginFlushHandler;
	private final DataRemovalHandler removeDataHandler;

	public Scheduler(AppContext context) {
		this.crawlUrlHandler = new CrawlEnqueueTask(context);
		this.updateUrlHandler = new CronUpdateHandler(context);
		this.spiderCheckFreeHandler = new SiteTaskRefresher(context);
		this.backupHandler = new BackupExportHandler(context);
		this.restoreHandler = new BackupImportHandler(context);
		this.crawlDataHandler = new CrawlDataHandler(context);
		this.spiderCrawlDataReturnHandler = new CrawlDataTask(context);
		this.statisticHandler = new StatisticHandler(context);
		this.statisticResetHandler = new StatisticResetHandler(context);
		this.deployHandler = new DeployQueue(context);
		this.deployScheduleHandler = new CronDeployTask(context);
		this.fileSaveRetryHandler = new FileSaveRetryHandler(context);
		this.webhooksHandler = new WebhookNotifier(context);
		this.retryDeployHandler = new RetryDeployHandler(context);
		this.pluginFlushHandler = new PluginFlushTask(context);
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

	/** BACKUP: writes the backup ZIP of the chosen tables to the file store. */
	public BackupExportHandler getBackupHandler() {
		return backupHandler;
	}

	/** RESTORE: restores a backup ZIP of the file store. */
	public BackupImportHandler getRestoreHandler() {
		return restoreHandler;
	}

	/** CRAWL_DATA: crawls a page of a site and stores its items. */
	public CrawlDataHandler getCrawlDataHandler() {
		return crawlDataHandler;
	}

	/** SPIDER_CRAWL_DATA_RETURN: stores the items a spider returned. */
	public CrawlDataTask getSpiderCrawlDataReturnHandler() {
		return spiderCrawlDataReturnHandler;
	}

	/** STATISTIC: adds a count to the statistics. */
	public StatisticHandler getStatisticHandler() {
		return statisticHandler;
	}

	/** STATISTIC_RESET: recounts a counter from the store. */
	public StatisticResetHandler getStatisticResetHandler() {
		return statisticResetHandler;
	}

	/** DEPOLY: deploys a site's data, retries the failed deploys, runs a data-push plugin. */
	public DeployQueue getDeployHandler() {
		return deployHandler;
	}

	/** DEPOLY_SCHEDULE: sends a site's data to deploy. */
	public CronDeployTask getDeployScheduleHandler() {
		return deployScheduleHandler;
	}

	/** FILE_SAVE_RETRY: saves the file of a failed download again. */
	public FileSaveRetryHandler getFileSaveRetryHandler() {
		return fileSaveRetryHandler;
	}

	/** WEBHOOKS: tells a site's webhook that its crawl finished. */
	public WebhookNotifier getWebhooksHandler() {
		return webhooksHandler;
	}

	/** The RETRY_DEPOLY system schedule: retries the failed deploys. */
	public RetryDeployHandler getRetryDeployHandler() {
		return retryDeployHandler;
	}

	/** The PERSISTENT_CACHE system schedule: flushes the plugin manager. */
	public PluginFlushTask getPluginFlushHandler() {
		return pluginFlushHandler;
	}

	/** REMOVE_DATA: runs a data removal rule; the REMOVE_DATA schedule's task sends one. */
	public DataRemovalHandler getRemoveDataHandler() {
		return removeDataHandler;
	}
}
