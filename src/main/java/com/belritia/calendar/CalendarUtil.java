package com.belritia.calendar;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtil
{
    private static final int SECONDS_IN_AN_HOUR = 3600;
    private static final int MINUTES_IN_AN_HOUR = 60;
    private static final int SECONDS_IN_AN_MINUTE = 60;

    public static Calendar secondsToHoursMinuteSeconds(int nSeconds)
    {
        // For example 3725 seconds gives 1 hour, 125 remaining, then 2 minutes and 5 seconds.
        int hours = nSeconds / SECONDS_IN_AN_HOUR;
        int remainder = nSeconds % SECONDS_IN_AN_HOUR;
        int minutes = remainder / MINUTES_IN_AN_HOUR;
        // Taken from the in-hour remainder, so seconds stay within 0 to 59.
        int seconds = remainder % SECONDS_IN_AN_MINUTE;

        Calendar cal = Calendar.getInstance();
        // Non-lenient, so 24 or more hours does not roll into the next day and throws
        // IllegalArgumentException once a field is read.
        cal.setLenient(false);
        // Clears every field, including the date, so only the time of day set below is meaningful.
        cal.clear();
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, seconds);

        return cal;
    }

    public static Calendar now()
    {
        return dateToCalendar(new Date());
    }

    public static Calendar dateToCalendar(Date date)
    {
        // Uses the default time zone, so "today" depends on where the JVM runs.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * This returns true if the date passed is within the current date. This
     * method looks at the day, month and year of the date passed
     * 
     * @param date
     *            the date to check
     * @return true if the date passed is within the current day; otherwise
     *         false
     */
    public static boolean isToday(Date date)
    {
        return isToday(dateToCalendar(date));
    }

    /**
     * @param date
     *            the date to check
     * @return true if the day of the year matches the values of the date
     *         today(); otherwise, false
     */
    public static boolean isToday(Calendar date)
    {
        Calendar today = now();
        // All three fields are compared, since month and day alone would match the same day of
        // other years.
        return date.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && date.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && date.get(Calendar.DAY_OF_MONTH) == today
                        .get(Calendar.DAY_OF_MONTH);
    }
}
