/*
 * Reports crawler status for monitoring. It combines a fixed health value, a JSON snapshot of
 * cache-store counters and the live size and failure count of the URL queue.
 */
package app.crawler;

import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;

public final class SpiderStatusProvider implements StatusProvider {
    private AppContext context;


    public SpiderStatusProvider(AppContext context) {
        this.context = context;
    }


    @Override
    public String getHealth() {
        // Always "OK"; no checks are made.
        return "OK";
    }


    @Override
    public String getStatsJson() {
        SpiderStatsBean stats = new SpiderStatsBean();
        CacheStore cacheStore = this.context.getCacheStore();
        stats.setCrawlUrlCount(
                cacheStore.getCount(CrawlMetric.SPIDER_URL_COUNT.name(), null));
        stats
                .setCrawlUrlFailureCount(
                        cacheStore.getCount(CrawlMetric.SPIDER_URL_FAILURE_COUNT.name(), null));
        stats.setFileDownloadFailureCount(
                cacheStore.getCount(CrawlMetric.SPIDER_FILE_DOWNLOAD.name(), null));

        // The date key is built the same way SpiderRateRecorder builds it, so both read the same
        // daily counter.
        String day = DateFormatUtils.format(new Date(), "yyyy-MM-dd",
                RequestContext.current().getTimeZone());
        stats
                .setCrawlUrlCountDay(
                        this.context.getCacheStore().getCount(CrawlMetric.DAY_URL_QUEUE_OUT.name(), day));
        return JsonUtil.toJson(stats);
    }


    @Override
    public int getQueueLength() {
        return this.context.getUrlQueue().size();
    }


    @Override
    public int getFailedCount() {
        return this.context.getUrlQueue().failedCount();
    }


    /**
     * Nothing is released on shutdown.
     */
    @Override
    public void shutdown() {
    }
}
