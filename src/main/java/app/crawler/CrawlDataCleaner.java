package app.crawler;

import com.evsaro.common.jdo.model.StatisticTable;
import com.evsaro.crawler.model.Crawler_CrawlDataTable;

import java.util.List;
import java.util.Map;

/**
 * Removes crawl data records and keeps the CRAWL_DATA statistics in step.
 */
public final class CrawlDataCleaner extends AbstractScheduleCleaner implements CrawlDataRemover {

    @Override
    public boolean removeCrawlData(int interval, Map<String, String> properties) {
        String siteId = properties.get("siteId");
        DataStore dataStore = DaoServiceFactory.getDataStore();
        Long total = 0L;
        if (DaoServiceFactory.isBatchDeleteSupported()) {
            String deleteSql = "select from " + Crawler_CrawlDataTable.class.getName();
            if (siteId != null && !"".equals(siteId)) {
                deleteSql += " where siteId==" + Long.valueOf(siteId);
            }

            total = dataStore.deleteRange(deleteSql, 0, interval);

        } else {
            if (interval == 0) {
                //just delete,there is no need to delete in batches
                String deleteSql = "DELETE from " + Crawler_CrawlDataTable.class.getName();
                if (siteId != null && !"".equals(siteId)) {
                    deleteSql += " where siteId==" + Long.valueOf(siteId);
                }

                total = dataStore.executeDelete(deleteSql);
            } else {
                String querySql = "select id from " + Crawler_CrawlDataTable.class.getName();
                if (siteId != null && !"".equals(siteId)) {
                    querySql += " where siteId==" + Long.valueOf(siteId);
                }

                List<Object> idList = dataStore.queryIds(querySql, 0, interval);
                if (idList != null && !idList.isEmpty()) {
                    String deleteSql = "DELETE from "
                            + Crawler_CrawlDataTable.class.getName()
                            + " where :p.contains(id) order by createDate desc";

                    total = dataStore.deleteByIds(deleteSql, idList);
                }
            }
        }

        AppLogger.info(MessageBundle.getString("data.remove.count", total));
        boolean status = total != null && total != 0L;
        DaoServiceFactory.getStatisticStore().adjustCount(-total.intValue(), CrawlMetric.CRAWL_DATA.name(),siteId);

        return status;
    }

    @Override
    public void removeAllCrawlData(Map<String, String> properties) {
        String siteId = properties.get("siteId");
        Long siteIdentifier = siteId != null ? Long.valueOf(siteId) : null;

        if (siteIdentifier != null) {
            DaoServiceFactory.getEventStore()
                    .getRecorder()
                    .recordChange(siteIdentifier, Crawler_CrawlDataTable.class.getName(),
                            CrawlMetric.CRAWL_DATA.name(), siteIdentifier.toString(), 0);
        } else {
            DaoServiceFactory.getStatisticStore().clearStatistics(CrawlMetric.CRAWL_DATA.name());
            DataStore dataStore = DaoServiceFactory.getDataStore();
            List<StatisticTable> statistics = dataStore.queryList("select from "
                    + StatisticTable.class.getName() + " where statisticType=='" + CrawlMetric.CRAWL_DATA.name() + "'");

            if (statistics == null || statistics.isEmpty()) {
                return;
            }

            for (StatisticTable statistic : statistics) {
                dataStore.deleteStatistic(statistic);
            }
        }
    }
}
