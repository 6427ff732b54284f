package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlDataTable;
import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.evsaro.crawler.model.Crawler_ScheduleTable;
import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rule of the REMOVE_DATA schedule: removes the invalid data, the crawl
 * URLs, crawl data and schedules whose site no longer exists.
 */
public final class DefaultCrawlDataRemover extends AbstractScheduleCleaner implements CrawlDataRemover {
	private static final Class<?>[] TABLES = { Crawler_CrawlUrlTable.class, Crawler_CrawlDataTable.class,
			Crawler_ScheduleTable.class };

	@Override
	public boolean removeData(int batchSize, Map<String, String> params) {
		DataStore store = context.getDataStore();
		long count = 0;
		for (Class<?> table : TABLES) {
			// the sites the rows name, then the sites there are: a site made in between is not taken as gone
			List<?> named = store.queryAll("select distinct siteId from " + table.getName());
			List<?> sites = store.queryAll("select id from " + Crawler_SiteTable.class.getName());
			List<Object> gone = new ArrayList<Object>();
			for (Object siteId : named == null ? new ArrayList<Object>() : named) {
				if (siteId != null && (sites == null || !sites.contains(siteId))) {
					gone.add(siteId);
				}
			}
			if (!gone.isEmpty()) {
				count += store.deleteRange("select from " + table.getName() + " where :p.contains(siteId)", 0,
						batchSize, gone);
			}
		}
		AppLogger.info(MessageBundle.getMessage("data.remove.count", count));
		return count > 0;
	}

	@Override
	public void onFinish(Map<String, String> params) {
	}
}
