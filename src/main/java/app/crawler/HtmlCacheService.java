/*
 * Keeps fetched pages in one LRU map of at most 1000 entries, stored as a single object in the
 * context's memory cache under the HTML report-code name. A writer reads the current map and its
 * version entry, adds the page, and swaps the map back with a versioned replace. It retries while
 * the swap fails and the application is still running.
 */
package app.crawler;

import java.util.Map;

public final class HtmlCacheService extends AbstractCache {
	private static int maxEntries = 1000;
	private AppContext context;

	public HtmlCacheService(AppContext context) {
		super(context.getMemoryCache());
		this.context = context;
	}

	public CrawlResult getPage(String htmlKey) {
		return (CrawlResult) getCache().getNestedObject(getCacheName(), htmlKey);
	}

	public void putPage(String htmlKey, CrawlResult html) {
		String cacheName = getCacheName();
		boolean replaced = true;
		final KeyValueCache store = getCache();
		// Retry the optimistic replace until it succeeds or the service is stopped
		do {
			CacheVersion cacheEntry = store.getEntry(cacheName);
			Map<String, CrawlResult> urlHtmlsMap = (Map<String, CrawlResult>) store.getObject(cacheName);
			if (urlHtmlsMap == null) {
				urlHtmlsMap = new LruMap(HtmlCacheService.maxEntries);
			}
			urlHtmlsMap.put(htmlKey, html);
			// With no version entry yet, the map is written without a version check; on the first
			// pass replaced is still true, so the loop ends.
			if (cacheEntry == null) {
				store.setObject(cacheName, urlHtmlsMap);
				continue;
			}
			cacheEntry.addListener(new CacheVersion.EntryListener() {

				@Override
				public void onPut(String name, Object newObject) {
					store.setObject(name, newObject);
				}
			});
			replaced = store.replaceEntry(cacheName, cacheEntry, urlHtmlsMap);
		} while (!replaced && !isStopped());
		// Reached only when the application stopped before a replace succeeded; the update is
		// abandoned and just logged.
		if (!replaced) {
			AppLogger.warn(
					"Concurrent modification exception in HtmlCacheService.put(String htmlKey(" + htmlKey + "), String html)");
		}
	}

	@Override
	public String getCacheName() {
		return ReportCode.HTML.name();
	}

	public boolean isStopped() {
		return !context.isRunning();
	}
}
