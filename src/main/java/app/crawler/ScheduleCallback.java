/*
 * Declares a boolean window check for a crawl task, time zone and start time.
 */
package app.crawler;

import java.util.Date;
import java.util.TimeZone;

public interface ScheduleCallback {
	boolean checkWindow(CrawlTask task, TimeZone timeZone, Date startTime);
}
