package app.crawler;

/**
 * Base of the in-memory caches: each keeps its entries in the versioned
 * store under its own cache name.
 */
public abstract class AbstractCache {
	private final DataStore2 dataStore;

	protected AbstractCache(DataStore2 dataStore) {
		this.dataStore = dataStore;
	}

	protected DataStore2 getDataStore() {
		return dataStore;
	}

	protected abstract String getCacheName();

	/** The key of an entry of this cache in the store. */
	protected String toKey(Object id) {
		return getCacheName() + "_" + id;
	}
}
