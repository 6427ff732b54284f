package app.crawler;

import java.util.Map;

/**
 * STATISTIC_RESET: recounts a counter from the store. The counter of a
 * metric and key is set to the rows of an entity that belong to an id, plus
 * a start count: the rows of a site (siteId), or, for the SCHEDULE_* metrics
 * of a crawl run, the rows of the run (crawlDataLogId).
 */
public final class StatisticResetHandler extends AbstractCrawlHandler {
	private final AppContext context;

	public StatisticResetHandler(AppContext context) {
		this.context = context;
	}

	/** Sends the recount of the counter (metric, key) to the rows of className that belong to id, plus count. */
	public void enqueue(Long id, String className, String metric, String key, int count) {
		TaskConfig message = new TaskConfig();
		message.setName(JobType.STATISTIC_RESET.name());
		// All parameters travel as strings and handle parses id and count back, so id must not be
		// null: "null" would fail Long.valueOf.
		message.putParam("id", String.valueOf(id));
		message.putParam("className", className);
		message.putParam("metric", metric);
		message.putParam("key", key);
		message.putParam("count", String.valueOf(count));
		getMessageQueue().send(message);
	}

	@Override
	public void handle(BotInfo message) {
		Map<String, String> params = message.getParams();
		String metric = params.get("metric");
		String key = params.get("key");
		// The SCHEDULE_ prefix of the metric picks the column: a crawl run's rows, else a site's
		// rows.
		String field = metric.startsWith("SCHEDULE_") ? "crawlDataLogId" : "siteId";
		int rows = context.getDataStore().countArgs("select from " + params.get("className") + " where " + field
				+ " == :id", Long.valueOf(params.get("id")));
		CacheStore counters = context.getCacheStore();
		// The delta of target minus current makes the counter equal the target: 40 rows + 5 start
		// - 30 current adds 15, leaving 45.
		counters.addCount(rows + Integer.parseInt(params.get("count")) - counters.getCount(metric, key), metric, key);
	}

	@Override
	protected MessageQueue getMessageQueue() {
		return context.getMessageQueue();
	}
}
