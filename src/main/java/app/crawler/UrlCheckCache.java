package app.crawler;

/**
 * The URL check results read so far: a value per name (a CrawlMetric) and
 * key (a report), kept in the versioned store.
 */
public class UrlCheckCache extends AbstractCache {

	public UrlCheckCache(KeyValueCache dataStore) {
		super(dataStore);
	}

	public boolean contains(String name, String key) {
		return getDataStore().hasNestedKey(hashKey(name), key);
	}

	public Integer get(String name, String key) {
		return (Integer) getDataStore().getNestedObject(hashKey(name), key);
	}

	public void put(String name, String key, Integer value) {
		getDataStore().setNestedObject(hashKey(name), key, value);
	}

	@Override
	protected String getCacheName() {
		return ReportCode.UCC.name();
	}

	private String hashKey(String name) {
		return getCacheName() + "_" + name;
	}
}
