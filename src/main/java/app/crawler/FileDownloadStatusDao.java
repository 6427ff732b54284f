package app.crawler;

import com.evsaro.crawler.model.Crawler_FileDownloadStatusTable;

/**
 * The download status rows of the files pages link
 * (Crawler_FileDownloadStatusTable).
 */
public class FileDownloadStatusDao {
	private final AppContext context;

	public FileDownloadStatusDao(AppContext context) {
		this.context = context;
	}

	/**
	 * Keeps the row of a failed download for a retry: status -1 and the
	 * retries made so far.
	 */
	public void markFailed(Long id, int retryTimes) {
		Crawler_FileDownloadStatusTable row = (Crawler_FileDownloadStatusTable) context.getDataStore()
				.getById(Crawler_FileDownloadStatusTable.class, id);
		row.setStatus(-1);
		row.setRetryTimes(retryTimes);
		context.getDataStore().update(row);
	}
}
