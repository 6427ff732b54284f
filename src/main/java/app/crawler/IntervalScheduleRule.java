/*
 * Acts as one link in a chain of schedule rules and handles only schedules of the form "every N
 * hours", "every N mins" or "every N minutes". Any other schedule string goes to
 * nextRule.checkWindow. When the interval has passed since the task's last run, the rule stamps a
 * new last run time, clears the pending flag and allows the run.
 */
package app.crawler;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IntervalScheduleRule extends TimeHelper implements ScheduleRule {
    /**
     * Anchored at both ends, so "every 30 mins" matches but "every 30 mins daily" does not.
     */
    private static final String INTERVAL_PATTERN = "^every (\\d+) (hours|mins|minutes)$";


    @Override
    public boolean isAllowed(CrawlTask task, TimeZone timeZone, Date time, ScheduleCallback nextRule) {
        Pattern pattern = Pattern.compile(INTERVAL_PATTERN, Pattern.DOTALL);
        Matcher matcher = pattern.matcher(task.getScheduleTime());
        if (matcher.find()) {
            AppLogger.info(INTERVAL_PATTERN);
            int interval = Integer.parseInt(matcher.group(1));
            String unit = matcher.group(2);
            if (isExpired(timeZone, task.getLastRunTime(), time,
                    toSeconds(interval, unit))) {
                AppLogger.info("SUCCESS");
                GregorianCalendar calendar = new GregorianCalendar();
                // The new last run time is the current clock with milliseconds zeroed, not the
                // time argument.
                calendar.set(Calendar.MILLISECOND, 0);
                task.setLastRunTime(calendar.getTime());
                task.setPending(false);
                return true;
            }
            return false;
        }
        // Not an interval rule: leave the decision to the next rule
        return nextRule.checkWindow(task, timeZone, time);
    }
}
