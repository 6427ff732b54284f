package app.crawler;

import java.util.Map;

/**
 * 在删除站点之前清空所有数据
 */
public final class SiteDataRemover extends AbstractScheduleCleaner implements CrawlDataRemover {

	public SiteDataRemover() {
	}

	/**
	 * Queues one cleanup task per kind of site data, each carrying the site id. Then it deletes
	 * the site record without waiting for those tasks. A missing or non-numeric siteId throws
	 * before anything is queued.
	 */
	@Override
	public boolean removeData(final int batchSize, Map<String, String> params) {

		String siteId = params.get("siteId");
		// the id is read before any removal is sent: without one nothing is removed
		Long id = Long.valueOf(siteId);

		MessageQueue queue = context.getMessageQueue();
		TaskConfig config = new TaskConfig();
		config.putParam("siteId", siteId);
		config.setRule(new CrawlUrlCleaner());
		queue.send(config);

		// a per-site cache table's rule (CacheTableDef): this program keeps no such table
		// config = new TaskConfig();
		// config.putParam("siteId", siteId);
		// config.setRule(new CacheTableDef());
		// queue.send(config);

		config = new TaskConfig();
		config.putParam("siteId", siteId);
		config.setRule(new CrawlDataCleaner());
		queue.send(config);

		config = new TaskConfig();
		config.putParam("siteId", siteId);
		config.setRule(new RulesDataService());
		queue.send(config);

		config = new TaskConfig();
		config.putParam("siteId", siteId);
		config.setRule(new DeployCleaner());
		queue.send(config);

		config = new TaskConfig();
		config.putParam("siteId", siteId);
		config.setRule(new ScheduleRemover());
		queue.send(config);

		context.getSiteRepository().deleteById(id);

		AppLogger.info(MessageBundle.getMessage("data.remove.count", 1));
		return false;
	}

	@Override
	public void onFinish(Map<String, String> params) {
	}
}
