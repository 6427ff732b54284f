package app.crawler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The program's in-memory caches.
 */
public class CacheManager {
	private final MemberCache memberCache = new MemberCache();
	private final PermissionCache permissionCache = new PermissionCache();
	/** RequestConfig by request definition id; a null value marks a missing one. */
	private final Map<String, RequestConfig> requestConfigCache = Collections
			.synchronizedMap(new HashMap<String, RequestConfig>());
	/** Page templates of the servlets, by resource path. */
	private final Map<String, String> pageCache = Collections.synchronizedMap(new HashMap<String, String>());
	/** Today's spider rate points, for the rate chart. */
	private final RateCache rateCache = new RateCache();
	private final UrlCheckCache urlCheckCache;
	/** What a crawl of a URL was started with, by the URL's id, until its results return. */
	private final Map<String, Object[]> readInfoCache = Collections.synchronizedMap(new HashMap<String, Object[]>());
	private final CrawlDataLogStore dataLogCache;
	private final ScheduleCacheService scheduleCache;
	private final InterfaceUrlCache interfaceUrlCache = new InterfaceUrlCache();
	/** The sites' webhooks, by site id. */
	private final WebhookCache webhookCache = new WebhookCache();

	public CacheManager(AppContext context) {
		// Both caches share the memory store; their cache names keep their keys apart.
		this.urlCheckCache = new UrlCheckCache(context.getMemoryCache());
		this.dataLogCache = new CrawlDataLogStore(context.getMemoryCache());
		this.scheduleCache = new ScheduleCacheService(context);
	}

	public MemberCache getMemberCache() {
		return memberCache;
	}

	public PermissionCache getPermissionCache() {
		return permissionCache;
	}

	public Map<String, RequestConfig> getRequestConfigCache() {
		return requestConfigCache;
	}

	public Map<String, String> getPageCache() {
		return pageCache;
	}

	public RateCache getRateCache() {
		return rateCache;
	}

	public UrlCheckCache getUrlCheckCache() {
		return urlCheckCache;
	}

	public Map<String, Object[]> getReadInfoCache() {
		return readInfoCache;
	}

	public CrawlDataLogStore getDataLogCache() {
		return dataLogCache;
	}

	/** The schedules, by task id. */
	public ScheduleCacheService getScheduleCache() {
		return scheduleCache;
	}

	/** The URLs of the HTTP interfaces, by id. */
	public InterfaceUrlCache getInterfaceUrlCache() {
		return interfaceUrlCache;
	}

	public WebhookCache getWebhookCache() {
		return webhookCache;
	}
}
