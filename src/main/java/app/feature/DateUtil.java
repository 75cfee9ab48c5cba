/*
 * Static helpers that count whole calendar days between a date stored as yyyy-MM-dd and today.
 */
package app.feature;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar-day arithmetic on dates stored as "yyyy-MM-dd" text, in the device's time zone.
 */
public class DateUtil {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private DateUtil() {
    }

    /**
     * Whole calendar days from the given date to today: 0 for today, 1 for yesterday, negative for
     * a future date. A null or unreadable date counts as never, and gives Integer.MAX_VALUE, so
     * callers that look for a new day find one.
     */
    public static int daysSince(String date) {
        if (date == null) {
            return Integer.MAX_VALUE;
        }
        Date then;
        try {
            // A new formatter per call, since SimpleDateFormat is not thread-safe; Locale.US keeps
            // the parsing the same whatever the device language.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Strict parsing: day 30 of the second month is rejected instead of rolling over into
            // the third.
            format.setLenient(false);
            then = format.parse(date.trim());
        } catch (ParseException e) {
            return Integer.MAX_VALUE;
        }
        // Both ends are taken at local midnight. Rounding absorbs the hour lost or gained when
        // daylight saving time changes in between.
        long diff = startOfDay(new Date()) - startOfDay(then);
        // Example: today's midnight minus yesterday's midnight is 86400000 ms, which gives 1;
        // across a spring change it is 82800000, and rounding still gives 1.
        return (int) Math.round((double) diff / DAY_MS);
    }

    /**
     * Midnight at the start of the date's day in the default time zone, in epoch milliseconds.
     */
    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
