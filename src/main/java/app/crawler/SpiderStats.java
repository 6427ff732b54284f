/*
 * Reads the total and failed spider URL counters from the cache store, each under its metric name
 * with a null key.
 */
package app.crawler;

public final class SpiderStats implements SpiderCounters{

	private AppContext context;
	
	public SpiderStats(AppContext context){
		this.context = context;
	}
	
	@Override
	public int getSpiderUrlCount() {
		return getCachedCount(CrawlMetric.SPIDER_URL_COUNT.name());
	}

	@Override
	public int getSpiderUrlFailureCount() {
		return getCachedCount(CrawlMetric.SPIDER_URL_FAILURE_COUNT.name());
	}
	
	private int getCachedCount(String eventType){
		
		return context.getCacheStore().getCount(eventType, null);
	}
}
