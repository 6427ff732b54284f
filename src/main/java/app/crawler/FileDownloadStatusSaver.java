/*
 * Records the progress of one file download in a status row and writes a log entry for each
 * report. A caller calls initialize, or initRetry to continue an existing row, before calling
 * save. The first save inserts a row and keeps it in statusRecord, so later saves update that row
 * instead of inserting another. The nested Factory builds savers for a commons-pool2 pool and
 * clears one when it is returned, so a reused saver starts with no row.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_FileDownloadStatusTable;
import com.evsaro.plugin.FileSavePlugin;

import java.util.Date;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;

/**
 * File download progress saved logic
 */
public class FileDownloadStatusSaver implements FileSavePlugin.FileDownloadStatusService {
	private Crawler_FileDownloadStatusTable statusRecord;
	private AppContext services;
	private String url;
	private String originalFile;
	private Long siteId;
	private Long pluginId;
	private String fileSaveSubDir;

	public void initialize(String url, String originalFile, Long siteId,
			Long pluginId, String fileSaveSubDir) {
		this.url = url;
		this.originalFile = originalFile;
		this.siteId = siteId;
		this.pluginId = pluginId;
		this.fileSaveSubDir = fileSaveSubDir;
		// Dropping any earlier row makes the next save insert a new one.
		this.statusRecord = null;
	}

	/** Goes on with the status row of a failed download, for its retry. */
	public void initRetry(int type, Crawler_FileDownloadStatusTable statusRecord) {
		initialize(statusRecord.getCrawlUrl(), statusRecord.getOriginalFile(), statusRecord.getSiteId(),
				statusRecord.getPluginId(), statusRecord.getFileSaveSubDir());
		// Set after initialize, which nulls statusRecord; because the retried row has an id, save
		// updates it.
		this.statusRecord = statusRecord;
	}

	public void clear() {
		statusRecord = null;
		url = null;
		originalFile = null;
		siteId = null;
		pluginId = null;
		fileSaveSubDir = null;
	}

	@Override
	public void save(FileSavePlugin.FileDownloadStatusBo statusBo) {
		// Status codes used here: 0 downloading, 1 completed, -1 failed.
		int status = 0;
		FileDownloadStatus fileStatus = FileDownloadStatus.STATUS_FILE_DOWNLOAD_DOWNLOADING;
		String logMsg = statusBo.getMessage();
		// With an exception, the stored message becomes the exception's toString, while the log
		// gets only its getMessage text.
		if (statusBo.getE() != null) {
			statusBo.setFailure(true);
			statusBo.setMessage(statusBo.getE().toString());
			logMsg = statusBo.getE().getMessage();
			AppLogger.warn("File download failure, url: " + this.url
					+ ", origin file: " + this.originalFile + ", " + logMsg);
		} else {
			// For example, 100 percent gives status 1 (completed), while 99 stays 0 (downloading).
			if (statusBo.getPercentage() >= 100) {
				status = 1;
				fileStatus = FileDownloadStatus.STATUS_FILE_DOWNLOAD_COMPLETED;
			} else {
				status = 0;
			}
		}
		// A row with no id goes to the insert branch and is replaced by a new object.
		if (this.statusRecord != null && this.statusRecord.getId() != null) {
			// The failure flag may be set by the caller without an exception; it gives -1 even at
			// 100 percent.
			if (statusBo.isFailure()) {
				status = -1;
				fileStatus = FileDownloadStatus.STATUS_FILE_DOWNLOAD_FAILURE;
			}
			this.statusRecord.setDownloadFileLength(statusBo
					.getDownloadFileLength());
			this.statusRecord.setFileLength(statusBo.getFileLength());
			this.statusRecord.setUpdateDate(new Date());
			this.statusRecord.setMessage(truncateMessage(statusBo.getMessage()));
			this.statusRecord.setPercentage(statusBo.getPercentage());
			this.statusRecord.setRate(statusBo.getRate());
			this.statusRecord.setStatus(status);
			this.services.getDataStore().update(this.statusRecord);
			this.services
					.getLogService()
					.writeLog(
							"DEFAULT_LOGS_SEQ",
							this.originalFile,
							LogCategory.FILE_DOWNLOAD,
							fileStatus,
							logMsg);
		} else {
			this.statusRecord = new Crawler_FileDownloadStatusTable();
			this.statusRecord.setCreateDate(new Date());
			this.statusRecord.setOriginalFile(this.originalFile);
			this.statusRecord.setTargetFile(statusBo.getTargetFile());
			this.statusRecord.setPercentage(statusBo.getPercentage());
			this.statusRecord.setRate(statusBo.getRate());
			this.statusRecord
					.setStorageLocation(statusBo.getStorageLocation());
			this.statusRecord.setMessage(truncateMessage(statusBo.getMessage()));
			this.statusRecord.setSiteId(this.siteId);
			this.statusRecord.setPluginId(this.pluginId);
			this.statusRecord.setFileSaveSubDir(this.fileSaveSubDir);
			this.statusRecord.setCrawlUrl(this.url);
			this.statusRecord.setDownloadFileLength(statusBo
					.getDownloadFileLength());
			this.statusRecord.setFileLength(statusBo.getFileLength());
			if (statusBo.isFailure()) {
				status = -1;
				fileStatus = FileDownloadStatus.STATUS_FILE_DOWNLOAD_FAILURE;
			}
			// Logged before the row is saved, with the same fileStatus chosen above.
			this.services.getLogService().writeLog("DEFAULT_LOGS_SEQ",
					this.originalFile, LogCategory.FILE_DOWNLOAD, fileStatus,
					logMsg);
			this.statusRecord.setStatus(status);
			this.services.getDataStore().save(this.statusRecord);
			// Counted per site only on insert, so once per new row and never on updates or
			// retries.
			this.services.getCacheStore().addCount(1,
					CrawlMetric.SPIDER_FILE_DOWNLOAD.name(), this.siteId + "");
		}
		// Uses the id of the row just saved or updated.
		if (statusBo.isFailure()) {
			this.services.getFileDownloadStatusDao()
			.markFailed(statusRecord.getId(), 0);
		}
	}

	private String truncateMessage(String s) {
        // Keeps the first 800 characters; null, empty or shorter strings come back unchanged.
        if (s != null && !"".equals(s) && s.length() > 800) {
            s = s.substring(0, 800);
        }
        return s;
	}

	public FileDownloadStatusSaver(AppContext services) {
		this.services = services;
	}

	/** Makes the savers of a pool (ObjectPool); a saver given back is cleared. */
	public static class Factory extends BasePooledObjectFactory<Object> {
		private final AppContext services;

		public Factory(AppContext services) {
			this.services = services;
		}

		@Override
		public Object create() {
			return new FileDownloadStatusSaver(services);
		}

		@Override
		public PooledObject<Object> wrap(Object saver) {
			return new DefaultPooledObject<Object>(saver);
		}

		/**
		 * Runs when a saver is returned to the pool, so it is cleared before it is borrowed again.
		 */
		@Override
		public void passivateObject(PooledObject<Object> p) {
			((FileDownloadStatusSaver) p.getObject()).clear();
		}
	}
}
