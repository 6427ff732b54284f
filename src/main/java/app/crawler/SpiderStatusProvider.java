package app.crawler;

import java.util.Date;

public final class SpiderStatusProvider implements StatusProvider {
    private AppContext context;


    public SpiderStatusProvider(AppContext paramAppContext) {
        this.context = paramAppContext;
    }


    @Override
    public String getHealth() {
        return "OK";
    }


    @Override
    public String getStatsJson() {
        SpiderStats stats = new SpiderStats();
        CacheStore cacheStore = this.context.getCacheStore();
        stats.setCrawlUrlCount(
                cacheStore.getCount(CrawlMetric.SPIDER_URL_COUNT.name(), null));
        stats
                .setCrawlUrlFailureCount(
                        cacheStore.getCount(CrawlMetric.SPIDER_URL_FAILURE_COUNT.name(), null));
        stats.setFileDownloadFailureCount(
                cacheStore.getCount(CrawlMetric.SPIDER_FILE_DOWNLOAD.name(), null));

        String str = DateUtils.format(new Date(), "yyyy-MM-dd",
                this.context.getConfig().getTimeZone());
        stats
                .setCrawlUrlCountDay(
                        this.context.getStatsStore().getDayCount(CrawlMetric.DAY_URL_QUEUE_OUT.name(), str));
        return JsonUtil.toJson2(stats);
    }


    @Override
    public int getQueueLength() {
        return this.context.getUrlQueue().size();
    }


    @Override
    public int getFailedCount() {
        return this.context.getUrlQueue().failedCount();
    }


    @Override
    public void shutdown() {
    }
}
