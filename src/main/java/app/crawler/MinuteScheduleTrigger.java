/*
 * Handles schedules given as one exact "yyyy-MM-dd HH:mm" minute and passes any other schedule
 * string to the next rule in the chain. A match fires only when the execution time, truncated to
 * the minute, equals the scheduled minute. Firing records the last run time on the task and clears
 * its pending flag.
 */
package app.crawler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matches schedules given as an exact minute (yyyy-MM-dd HH:mm) against the execution time.
 */
public class MinuteScheduleTrigger extends TimeHelper implements ScheduleRule {
    /**
     * The pattern is anchored, so a value with seconds or extra text fails and is handed to the
     * next rule.
     */
    private static final String TIME_PATTERN = "^(\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2})$";
    /**
     * The formatter parses in the JVM default time zone.
     */
    private static final SimpleDateFormat MINUTE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public boolean isAllowed(CrawlTask task, TimeZone timeZone,
            Date executionTime, ScheduleCallback nextRule) {

        Pattern pattern = Pattern.compile(TIME_PATTERN,
                Pattern.DOTALL);

        Matcher matcher = pattern.matcher(task.getScheduleTime());

        if (!matcher.find()) {
            return nextRule.checkWindow(task, timeZone, executionTime);
        }

        AppLogger.info(TIME_PATTERN);

        String scheduledTime = matcher.group(1);
        Date scheduledDate = null;
        try {
            // The regex fixes only the shape; the lenient default parsing rolls out-of-range
            // fields over rather than failing, and a ParseException is wrapped in
            // ScheduleException.
            scheduledDate = MINUTE_FORMAT.parse(scheduledTime);
        } catch (ParseException e) {
            throw new ScheduleException(e);
        }

        Calendar now = Calendar.getInstance();
        now.setTime(executionTime);
        // Zeroing seconds and milliseconds lets any execution time inside the scheduled minute
        // compare equal; e.g. 10:30:42.500 becomes 10:30:00.000.
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        Date currentTime = now.getTime();


        AppLogger.info("\u8ba1\u5212\u65f6\u95f4\uff1a" + scheduledDate);
        AppLogger.info("\u73b0\u5728\u65f6\u95f4\uff1a" + currentTime);
        if (scheduledDate.compareTo(currentTime) == 0) {
            AppLogger.info("SUCCESS");
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.set(Calendar.MILLISECOND, 0);
            // The last run time is the current wall-clock time at second precision, not
            // executionTime.
            task.setLastRunTime(calendar.getTime());
            task.setPending(false);
            return true;
        }
        // A matching format with a different minute returns false without consulting the next
        // rule.
        return false;
    }
}
