package app.crawler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date helpers.
 */
public class DateUtils {

	/** Whether at least millis have passed since the date. */
	public static boolean isIntervalElapsed(Date since, long millis) {
		return System.currentTimeMillis() - since.getTime() >= millis;
	}

	/** The date in the pattern (SimpleDateFormat), in the time zone. */
	public static String formatDate(Date date, String pattern, TimeZone timeZone) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(timeZone);
		return format.format(date);
	}
}
