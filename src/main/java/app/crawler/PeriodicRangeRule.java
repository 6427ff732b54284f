/*
 * Decides whether a crawl task may run now under a schedule like "every N hours|mins|minutes from
 * HH:MM to HH:MM", falls back to the callback for other schedules, and stamps the task when it
 * passes.
 */
package app.crawler;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeriodicRangeRule extends TimeHelper {
    private static final String RANGE_PATTERN = "^every (\\d+) (hours|mins|minutes) from (\\d+:\\d+) to (\\d+:\\d+)$";

    @Override
    public boolean isAllowed(CrawlTask task, TimeZone tz, Date now, ScheduleCallback cb){
        Pattern pattern = Pattern.compile(RANGE_PATTERN, Pattern.DOTALL);
        Matcher m = pattern.matcher(task.getScheduleTime());
        // A schedule string that fails the pattern is passed to cb.checkWindow unchanged.
        if(!m.find()) return cb.checkWindow(task, tz, now);
        AppLogger.info(RANGE_PATTERN);
        // For "every 30 mins from 08:00 to 18:00", group 1 is 30, group 2 is "mins", and groups 3
        // and 4 are the two times placed on now's date.
        int interval = Integer.parseInt(m.group(1));
        String unit = m.group(2);
        Date start = applyTime(now, m.group(3));
        Date end = applyTime(now, m.group(4));
        // Equal bounds, or a start not earlier than the end, never allow a run.
        if(!start.before(end)) return false;
        if(!isBetween(start, end, now)) return false;
        if(!isExpired(tz, task.getLastRunTime(), now, toSeconds(interval, unit))) return false;
        AppLogger.info("SUCCESS");
        // The stored run time comes from the system clock with milliseconds zeroed, not from now.
        GregorianCalendar cal = new GregorianCalendar();
        cal.set(Calendar.MILLISECOND, 0);
        task.setLastRunTime(cal.getTime());
        task.setPending(false);
        return true;
    }
}
