/*
 * Sends every message at error level to the commons-logging log named "app.crawler.error".
 */
package app.crawler;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Logs errors and failures.
 */
public class ErrorLogger {
	private static final Log LOG = LogFactory.getLog("app.crawler.error");

	public static void logError(String message) {
		LOG.error(message);
	}

	/**
	 * Uses the exception's own message, which may be null, as the log text.
	 */
	public static void logException(Throwable e) {
		LOG.error(e.getMessage(), e);
	}

	public static void logFailure(String message, Throwable e) {
		LOG.error(message, e);
	}
}
