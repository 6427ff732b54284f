/*
 * Time utilities shared by schedule rules: converting an interval with a unit to seconds, setting
 * a clock time on a date, testing whether a last-modified time is older than an interval when seen
 * in a given time zone, a strict date range test, and today's weekday name. The methods keep no
 * state and do not call one another.
 */
package app.crawler;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 时间公用方法
 */
public abstract class TimeHelper implements ScheduleRule {

    /**
     * 将时间值转为秒
     * @param jobInterval 时间值
     * @param unit 时间单位
     */
    protected int toSeconds(int jobInterval, String unit) {
        // A null or empty unit, and any unit other than "hours", "minutes" or "mins", leaves the
        // value as seconds; 2 "hours" gives 7200 and 5 "mins" gives 300.
        if (unit == null || "".equals(unit)) {
            return jobInterval;
        }
        if (unit.equals("hours")) {
            return jobInterval * 60 * 60;
        } else if (unit.equals("minutes") || unit.equals("mins")) {
            return jobInterval * 60;
        } else {
            return jobInterval;
        }
    }

    /**
     * 应用指定时间
     * @param date 待修改的时间
     * @param time 时间点（00:00格式）
     */
    protected Date applyTime(Date date, String time) {
        Calendar newCal = Calendar.getInstance();
        newCal.setTime(date);
        // The time needs a colon: "08:30" sets hour 8 and minute 30, while a time with no colon
        // makes substring(0, -1) throw. Milliseconds keep their value from the date.
        newCal.set(Calendar.HOUR_OF_DAY,
                Integer.parseInt(time.substring(0, time.indexOf(':'))));
        newCal.set(Calendar.MINUTE, Integer.parseInt(time.substring(time.indexOf(':') + 1)));
        newCal.set(Calendar.SECOND, 0);
        return newCal.getTime();
    }

    /**
     * 给定时间是否在超出限制间隔时间的时间
     * @param tz 时区
     * @param lastModified 上次修改时间
     * @param currentDate 当前时间
     * @param intervalSeconds 限制间隔时间（秒）
     */
    protected boolean isExpired(TimeZone tz, Date lastModified, Date currentDate, int intervalSeconds) {
        // A value never modified counts as expired.
        if (lastModified == null) {
            return true;
        }
        GregorianCalendar gcb = new GregorianCalendar();
        gcb.setTime(currentDate);
        // Cutoff = current time minus the interval: with intervalSeconds 3600 and currentDate
        // 12:00 the cutoff is 11:00.
        gcb.add(Calendar.SECOND, (-1) * intervalSeconds);

        GregorianCalendar gca = new GregorianCalendar();
        gca.setTime(lastModified);
        gca.setTimeZone(tz);
        Calendar gc = Calendar.getInstance();
        // 按指定时区取出各字段，在本地时区重建时间
        gc.set(gca.get(GregorianCalendar.YEAR), gca.get(GregorianCalendar.MONTH),
                gca.get(GregorianCalendar.DATE), gca.get(GregorianCalendar.HOUR_OF_DAY),
                gca.get(GregorianCalendar.MINUTE), gca.get(GregorianCalendar.SECOND));
        gc.set(Calendar.MILLISECOND, 0);
        return gc.getTime().compareTo(gcb.getTime()) <= 0;
    }

    /**
     * 判断日期是否在一个日期范围之内
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @param date 需要判断的时间
     * @return boolean 在范围内返回true，否则返回false
     */
    protected boolean isBetween(Date startDate, Date endDate, Date date) {
        // Both bounds are exclusive, so a date equal to startDate or endDate returns false.
        return date.after(startDate) && date.before(endDate);
    }

    /**
     * 获取当天的英文名称
     */
    protected String getWeekdayName() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index 0 is padding.
        String[] dayNames = { "", "sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday" };
        return dayNames[day];
    }

}
