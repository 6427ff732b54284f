/*
 * Declares a boolean allowance check for a crawl task and start time, which is also handed a
 * ScheduleCallback.
 */
package app.crawler;

import java.util.Date;
import java.util.TimeZone;

public interface ScheduleRule {
	boolean isAllowed(CrawlTask task, TimeZone timeZone, Date startTime, ScheduleCallback callback);
}
