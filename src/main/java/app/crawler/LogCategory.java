package app.crawler;

/**
 * What a log row is about.
 */
public enum LogCategory {
	DATA_CRAWL,
	FILE_DOWNLOAD,
	FILE_DOWNLOAD_RETRY
}
