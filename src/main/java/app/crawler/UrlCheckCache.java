package app.crawler;

/**
 * The URL check results read so far: a value per name (a CrawlMetric) and
 * key (a report), kept in the versioned store.
 */
public class UrlCheckCache extends AbstractCache {

	public UrlCheckCache(KeyValueCache cache) {
		super(cache);
	}

	public boolean contains(String name, String key) {
		return getCache().hasNestedKey(hashKey(name), key);
	}

	public Integer get(String name, String key) {
		return (Integer) getCache().getNestedObject(hashKey(name), key);
	}

	public void put(String name, String key, Integer value) {
		getCache().setNestedObject(hashKey(name), key, value);
	}

	@Override
	protected String getCacheName() {
		return ReportCode.UCC.name();
	}

	private String hashKey(String name) {
		// One hash per metric, prefixed by the cache name ("UCC_" + name), so metrics of different
		// caches never share a hash.
		return getCacheName() + "_" + name;
	}
}
