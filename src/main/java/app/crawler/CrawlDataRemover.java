package app.crawler;

import java.util.Map;

/**
 * A rule that removes data of a site; a REMOVE_DATA message (TaskConfig)
 * carries one, with the site in its params ("siteId"; every site when none).
 * The REMOVE_DATA handler calls removeData in batches while it answers true,
 * then onFinish once.
 */
public interface CrawlDataRemover {
	/**
	 * Removes up to batchSize rows (0: all) of the data; true when some were
	 * removed, so that another batch may follow.
	 */
	boolean removeData(int batchSize, Map<String, String> params);

	/** Runs once the batches are done. */
	void onFinish(Map<String, String> params);
}
