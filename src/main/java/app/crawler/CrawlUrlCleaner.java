/*
 * Deletes crawled URL rows, for one site or for all of them, and keeps the cached and stored
 * CRAWL_URL counts in step with those deletions.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.evsaro.crawler.model.Crawler_StatisticTable;

import java.util.List;
import java.util.Map;

/**
 * 处理被索引的URL数据的清理
 */
public final class CrawlUrlCleaner extends AbstractScheduleCleaner implements CrawlDataRemover {

	/**
	 * A size of 0 deletes every matching row; any other size deletes the range 0 to size of the
	 * query. A non-empty siteId must parse as a long.
	 */
	@Override
	public boolean removeData(int size, Map<String, String> params) {
		String siteId = params.get("siteId");
		String query = "select from " + Crawler_CrawlUrlTable.class.getName();
		Object[] args = new Object[0];
		if(siteId != null && !"".equals(siteId)) {
			query += " where siteId == :siteId";
			args = new Object[] { Long.valueOf(siteId) };
		}

		DataStore ds = this.context.getDataStore();
		Long deleted = Long.valueOf(0);
		if(size== 0){
			deleted = ds.deleteByQueryArgs(query, args);
		} else {
			deleted = ds.deleteRange(query, 0, size, args);
		}
		String message = MessageBundle.getMessage("data.remove.count",
				  deleted);
		AppLogger.info(message);
		boolean removed = true;
		// Reports whether at least one row was removed.
		if (deleted == null || deleted.longValue() == 0L) {
			removed = false;
		}
		// The cached count for the site drops by the number deleted, so 150 deleted gives
		// addCount(-150, ...).
		this.context.getCacheStore().addCount(-deleted.intValue(),
				CrawlMetric.CRAWL_URL.name(), siteId);
		return removed;
	}

	/**
	 * With a siteId, a statistic reset for that site is queued. Without one, all cached CRAWL_URL
	 * counts are cleared and every stored statistic row of that type is deleted one at a time.
	 */
	@Override
	public void onFinish(Map<String, String> params) {
		String siteId = params.get("siteId");
		Long siteIdValue = siteId != null && !"".equals(siteId) ? Long.valueOf(siteId) : null;
		if(siteIdValue != null) {
			StatisticResetHandler indexer = this.context.getScheduler()
					  .getStatisticResetHandler();
			indexer.enqueue(siteIdValue, Crawler_CrawlUrlTable.class.getName(),
					CrawlMetric.CRAWL_URL.name(), siteIdValue.toString(), 0);
		} else {
			this.context.getCacheStore().clearCounts(
					CrawlMetric.CRAWL_URL.name());

			DataStore ds = this.context.getDataStore();
			StringBuilder query = new StringBuilder();
			query.append("select from ");
			query.append(Crawler_StatisticTable.class.getName());
			query.append(" where type=='");
			query.append(CrawlMetric.CRAWL_URL.name());
			query.append("'");
			@SuppressWarnings("unchecked")
			List<Crawler_StatisticTable> existedList = (List<Crawler_StatisticTable>)ds.queryList(query.toString());
			if(existedList != null && !existedList.isEmpty()){
				for(Crawler_StatisticTable statistic : existedList){
					ds.delete(statistic);
				}
			}
		}
	}
}
