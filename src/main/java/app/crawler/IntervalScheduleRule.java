package app.crawler;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IntervalScheduleRule extends TimeHelper implements ScheduleRule {
    private static final String INTERVAL_PATTERN = "^every (\\d+) (hours|mins|minutes)$";


    @Override
    public boolean isAllowed(CrawlTask paramCrawlTask, TimeZone paramTimeZone, Date paramDate, ScheduleCallback paramScheduleCallback) {
        Pattern pattern = Pattern.compile("^every (\\d+) (hours|mins|minutes)$", 32);
        Matcher matcher = pattern.matcher(paramCrawlTask.getScheduleTime());
        if (matcher.find()) {
            AppLogger.info("^every (\\d+) (hours|mins|minutes)$");
            int i = Integer.parseInt(matcher.group(1));
            String str = matcher.group(2);
            if (isExpired(paramTimeZone, paramCrawlTask.getLastRunTime(), paramDate,
                    toSeconds(i, str))) {
                AppLogger.info("SUCCESS");
                GregorianCalendar gregorianCalendar = new GregorianCalendar();
                gregorianCalendar.set(14, 0);
                paramCrawlTask.setLastRunTime(gregorianCalendar.getTime());
                paramCrawlTask.setPending(Boolean.valueOf(false));
                return true;
            }
            return false;
        }
        // Not an interval rule: leave the decision to the next rule
        return paramScheduleCallback.checkWindow(paramCrawlTask, paramTimeZone, paramDate);
    }
}
