package app.crawler;

/**
 * Values of the crawl logs kept in memory, by log id and field (the
 * FINISHEDDATE of a finished run).
 */
public class CrawlDataLogStore extends AbstractCache {

	public CrawlDataLogStore(KeyValueCache cache) {
		super(cache);
	}

	public void setField(String id, String field, Object value) {
		// Stored under key CDLC_<id> with field as the nested name, e.g. id 15 gives "CDLC_15".
		getCache().setNestedObject(toKey(id), field, value);
	}

	public Object getValue(String id, String field) {
		return getCache().getNestedObject(toKey(id), field);
	}

	@Override
	protected String getCacheName() {
		return ReportCode.CDLC.name();
	}
}
