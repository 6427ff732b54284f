/*
 * Static calls that pass info and warning text to one shared commons-logging log named
 * app.crawler.
 */
package app.crawler;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The program's log.
 */
public class AppLogger {
	private static final Log LOG = LogFactory.getLog("app.crawler");

	public static void info(String message) {
		LOG.info(message);
	}

	public static void warn(String message) {
		LOG.warn(message);
	}
}
