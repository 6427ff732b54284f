package app.crawler;

/**
 * How the work a log row tells of ended.
 */
public enum FileDownloadStatus {
	STATUS_FILE_DOWNLOAD_COMPLETED, STATUS_FILE_DOWNLOAD_FAILURE,
	STATUS_FILE_DOWNLOAD_DOWNLOADING
}
