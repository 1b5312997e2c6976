/*
 * Formats epoch milliseconds as date text for display and tells whether a time falls on an earlier
 * day. Formatting uses the device's default time zone through SimpleDateFormat, while isDayPassed
 * counts whole days since the epoch in UTC.
 */
package com.cynotro.jiji.image;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    final static long MILLIS_PER_DAY = 24 * 3600 * 1000;

    public static String formatDateTime(long millis) {
        // A new formatter is made on each call, because SimpleDateFormat keeps mutable state
        // between calls.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(millis));
    }

    public static String formatDate(long millis) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(millis));
    }

    public static String formatRelativeTime(long millis) {
        // Zero or a negative time gives an empty string. A time in the future gives a negative
        // difference, which is under five minutes and so takes the first branch.
        if (millis <= 0) {
            return "";
        } else {
            String result = "";

            final long MILLISECONDS_PER_MINUTE = 60 * 1000;
            final long MILLISECONDS_PER_HOUR = 60 * MILLISECONDS_PER_MINUTE;
            final long now = System.currentTimeMillis();
            final long diff = now - millis;
            final int minutes = (int) (diff / MILLISECONDS_PER_MINUTE);
            final int hours = (int) (diff / MILLISECONDS_PER_HOUR);

            // A post 90 minutes old has minutes 90 and hours 1, so it takes the hour form. From 24
            // hours on, the date itself is shown.
            if (minutes < 5) {
                result = "刚刚发布";
            } else if (minutes < 60) {
                result = String.format("%d分钟前发布", minutes);
            } else if (hours < 24) {
                result = String.format("%d小时前发布", hours);
            } else {
                result = formatDate(millis) + "发布";
            }

            return result;
        }
    }

    public static boolean isDayPassed(long millis) {
        long now = System.currentTimeMillis();
        // Both times are cut to whole UTC days, so a time at 23:50 UTC already counts as passed
        // ten minutes later, at 00:00 UTC.
        if (now / MILLIS_PER_DAY > millis / MILLIS_PER_DAY) {
            return true;
        } else {
            return false;
        }
    }
}
