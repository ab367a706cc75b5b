/*
 * Supplies date formatters and turns epoch milliseconds into display text with an English ordinal
 * day suffix and a.m/p.m markers.
 */
package com.zenvedex.mobileapp.utils;

import com.google.android.gms.common.internal.Preconditions;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * Each call returns a new formatter, so callers never share one mutable SimpleDateFormat.
     */
    public static SimpleDateFormat isoDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
    }

    // Builds format of something like this 13th Jun, 2019: 05:22 p.m
    public static String formatTimestamp(long timestamp) {
        Timestamp stamp = new Timestamp(timestamp);
        Date date = new Date(stamp.getTime());

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        // The day is read in the default time zone, the same zone the formatter below uses, so the
        // suffix matches the printed day.
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        // The suffix is quoted so the formatter prints it literally; for day 13 the pattern starts
        // "dd'th'" and prints "13th".
        String cutOffTimeEnglish =
                new SimpleDateFormat("dd'" + ordinalSuffix(dayOfMonth) + "' MMM, yyyy: hh:mm a ", Locale.getDefault()).format(date);
        // Only the exact uppercase markers are replaced; a locale that prints other markers keeps
        // them.
        return cutOffTimeEnglish.replace("AM", "a.m").replace("PM", "p.m");

    }

    static String ordinalSuffix(int day) {
        // Throws IllegalArgumentException for any day outside 1 to 31.
        Preconditions.checkArgument(day >= 1 && day <= 31, "illegal day of month: " + day);

        // 11, 12 and 13 would otherwise take "st", "nd" and "rd" from their last digit.
        if (day >= 11 && day <= 13)
            return "th";

        // The last digit picks the suffix: 22 gives 2 and "nd", 31 gives 1 and "st".
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }
    public static SimpleDateFormat longDateFormat() { return new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault()); }
    public static SimpleDateFormat isoDateTimeFormat() { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CANADA); }
}
