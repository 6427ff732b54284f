/*
 * Deletes crawl data rows, either for one site or for all sites, through one of three data store
 * paths. It then subtracts the removed count from the cached CRAWL_DATA counter, so the cache
 * stays in step with the table. removeData's result tells whether any row was deleted. onFinish
 * either queues a statistics reset for the site or, with no site given, clears every cached
 * CRAWL_DATA count and deletes the stored statistic rows of that type.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlDataTable;
import com.evsaro.crawler.model.Crawler_StatisticTable;

import java.util.List;
import java.util.Map;

/**
 * Removes crawl data records and keeps the CRAWL_DATA statistics in step.
 */
public final class CrawlDataCleaner extends AbstractScheduleCleaner implements CrawlDataRemover {

    @Override
    public boolean removeData(int batchSize, Map<String, String> properties) {
        // A null or empty siteId means all sites; otherwise it must parse as a long, or
        // Long.valueOf throws NumberFormatException.
        String siteId = properties.get("siteId");
        DataStore dataStore = context.getDataStore();
        Long total = 0L;
        // The three paths are a ranged delete where the store supports it, one unbounded DELETE
        // when batchSize is 0, and otherwise a query for a page of ids followed by a delete of
        // just those ids.
        if (dataStore.isBatchDeleteSupported()) {
            String deleteSql = "select from " + Crawler_CrawlDataTable.class.getName();
            if (siteId != null && !"".equals(siteId)) {
                deleteSql += " where siteId==" + Long.valueOf(siteId);
            }

            // Removes at most batchSize matching rows from offset 0; the offset can stay 0 because
            // rows already deleted no longer match.
            total = dataStore.deleteRange(deleteSql, 0, batchSize);

        } else {
            if (batchSize == 0) {
                //just delete,there is no need to delete in batches
                String deleteSql = "DELETE from " + Crawler_CrawlDataTable.class.getName();
                if (siteId != null && !"".equals(siteId)) {
                    deleteSql += " where siteId==" + Long.valueOf(siteId);
                }

                // A batchSize of 0 removes every matching row in one statement.
                total = dataStore.executeUpdate(deleteSql);
            } else {
                String querySql = "select id from " + Crawler_CrawlDataTable.class.getName();
                if (siteId != null && !"".equals(siteId)) {
                    querySql += " where siteId==" + Long.valueOf(siteId);
                }

                // When no ids come back, total stays 0 and nothing is deleted.
                List<?> idList = dataStore.queryRange(querySql, 0, batchSize);
                if (idList != null && !idList.isEmpty()) {
                    String deleteSql = "DELETE from "
                            + Crawler_CrawlDataTable.class.getName()
                            + " where :p.contains(id) order by createDate desc";

                    // The fetched ids are bound to :p, so only the rows of this page are removed.
                    total = dataStore.executeUpdateList(deleteSql, idList);
                }
            }
        }

        AppLogger.info(MessageBundle.getMessage("data.remove.count", total));
        boolean status = total != null && total != 0L;
        // The negative delta keeps the cache in step; e.g. 50 rows deleted for site 7 lowers site
        // 7's CRAWL_DATA count by 50, and with no site the siteId passed is null.
        context.getCacheStore().addCount(-total.intValue(), CrawlMetric.CRAWL_DATA.name(),siteId);

        return status;
    }

    @Override
    public void onFinish(Map<String, String> properties) {
        String siteId = properties.get("siteId");
        Long siteIdentifier = siteId != null && !"".equals(siteId) ? Long.valueOf(siteId) : null;

        if (siteIdentifier != null) {
            // For a single site the reset is queued rather than done here, with the table class
            // name, metric, site id as text and 0.
            context.getScheduler().getStatisticResetHandler()
                    .enqueue(siteIdentifier, Crawler_CrawlDataTable.class.getName(),
                            CrawlMetric.CRAWL_DATA.name(), siteIdentifier.toString(), 0);
        } else {
            // Without a site, cached counts are cleared first and then each stored CRAWL_DATA
            // statistic row is deleted one at a time.
            context.getCacheStore().clearCounts(CrawlMetric.CRAWL_DATA.name());
            DataStore dataStore = context.getDataStore();
            List<Crawler_StatisticTable> statistics = (List<Crawler_StatisticTable>) dataStore.queryList("select from "
                    + Crawler_StatisticTable.class.getName() + " where type=='" + CrawlMetric.CRAWL_DATA.name() + "'");

            if (statistics == null || statistics.isEmpty()) {
                return;
            }

            for (Crawler_StatisticTable statistic : statistics) {
                dataStore.delete(statistic);
            }
        }
    }
}
