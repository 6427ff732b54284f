package app.crawler;

import java.util.Date;

/**
 * Date helpers.
 */
public class DateUtils {

	/** Whether at least millis have passed since the date. */
	public static boolean isIntervalElapsed(Date since, long millis) {
		return System.currentTimeMillis() - since.getTime() >= millis;
	}
}
