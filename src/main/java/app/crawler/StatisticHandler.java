package app.crawler;

import java.util.Date;
import java.util.Map;

/**
 * STATISTIC: adds a count to the statistics (StatisticsService) of a type
 * and site, for today's day, month and year. The message's parameters:
 * type (a CrawlMetric name), siteId and count.
 */
public final class StatisticHandler extends AbstractCrawlHandler {
	private final AppContext context;

	public StatisticHandler(AppContext context) {
		this.context = context;
	}

	@Override
	public void handle(BotInfo message) {
		Map<String, String> params = message.getParams();
		context.getStatisticsService().recordStatistics(params.get("type"), new Date(),
				Long.valueOf(params.get("siteId")), Integer.valueOf(params.get("count")));
	}

	@Override
	protected MessageQueue getMessageQueue() {
		return context.getMessageQueue();
	}
}
