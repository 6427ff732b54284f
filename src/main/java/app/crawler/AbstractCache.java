package app.crawler;

/**
 * Base of the in-memory caches: each keeps its entries in the versioned
 * store under its own cache name.
 */
public abstract class AbstractCache {
	private final KeyValueCache dataStore;

	protected AbstractCache(KeyValueCache dataStore) {
		this.dataStore = dataStore;
	}

	protected KeyValueCache getDataStore() {
		return dataStore;
	}

	protected abstract String getCacheName();

	/** The key of an entry of this cache in the store. */
	protected String toKey(Object id) {
		return getCacheName() + "_" + id;
	}
}
