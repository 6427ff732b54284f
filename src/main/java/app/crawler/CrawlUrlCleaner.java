package app.crawler;

import com.evsaro.common.jdo.model.StatisticTable;
import com.evsaro.crawler.model.Crawler_CrawlUrlTable;

import java.util.List;
import java.util.Map;

/**
 * 处理被索引的URL数据的清理
 */
public final class CrawlUrlCleaner extends AbstractScheduleCleaner implements CrawlDataRemover {

	@Override
	public boolean clearUrlsLimited(int size, Map<String, String> context) {
		String siteId = (String) context.get("siteId");
		String query = "select from " + Crawler_CrawlUrlTable.class.getName();
		if(siteId != null && !"".equals(siteId))
			query += " where siteId==" + siteId;

		DataStore ds = appContext.getDataStore();
		Long deleted = Long.valueOf(0);
		if(size== 0){
			deleted = ds.deleteAll(query);
		} else {
			deleted = ds.deleteLimited(query, 0, size);
		}
		String message = MessageBundle.format("data.remove.count",
				  deleted);
		AppLogger.log(message);
		boolean removed = true;
		if (deleted == null || deleted.longValue() == 0L) {
			removed = false;
		}
		appContext.getStatisticsService().addStatistic(-deleted.intValue(),
				CrawlMetric.CRAWL_URL.name(), siteId);
		return removed;
	}

	@Override
	public void clearUrls(Map<String, String> context) {
		String siteId = (String) context.get("siteId");
		Long siteIdValue = siteId != null ? Long.valueOf(siteId) : null;
		if(siteIdValue != null) {
			AbstractIndexer indexer = appContext.getSearchService()
					  .getIndexer();
			indexer.removeEntity(siteIdValue, Crawler_CrawlUrlTable.class.getName(),
					CrawlMetric.CRAWL_URL.name(), siteIdValue.toString(), 0);
		} else {
			appContext.getStatisticsService().resetStatistic(
					CrawlMetric.CRAWL_URL.name());

			DataStore ds = appContext.getDataStore();
			StringBuilder query = new StringBuilder();
			query.append("select from ");
			query.append(StatisticTable.class.getName());
			query.append(" where statisticType=='");
			query.append(CrawlMetric.CRAWL_URL.name());
			query.append("'");
			@SuppressWarnings("unchecked")
			List<StatisticTable> existedList = (List<StatisticTable>)ds.queryList(query.toString());
			if(existedList != null && !existedList.isEmpty()){
				for(StatisticTable statistic : existedList){
					ds.deleteEntity(statistic);
				}
			}
		}
	}
}
