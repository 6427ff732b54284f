package app.crawler;

/**
 * Base of the in-memory caches: each keeps its entries in the versioned
 * store under its own cache name.
 */
public abstract class AbstractCache {
	private final KeyValueCache cache;

	protected AbstractCache(KeyValueCache cache) {
		this.cache = cache;
	}

	protected KeyValueCache getCache() {
		return cache;
	}

	protected abstract String getCacheName();

	/** The key of an entry of this cache in the store. */
	protected String toKey(Object id) {
		// Cache name and id joined by "_": CDLC and 42 give "CDLC_42"; names must differ per
		// cache.
		return getCacheName() + "_" + id;
	}
}
