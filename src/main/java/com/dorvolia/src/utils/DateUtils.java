package com.dorvolia.src.utils;

/**
 * Relative times of comments.
 */
public class DateUtils {
    /** "now", "5m", "3h", "2d", "4w", "1y" for a time in unix seconds. */
    public static String getRelativeTimeStamp(long unixSeconds) {
        // Times in the future clamp to 0 and read "now".
        long seconds = Math.max(0, System.currentTimeMillis() / 1000 - unixSeconds);
        if (seconds < 60) {
            return "now";
        }
        long minutes = seconds / 60;
        if (minutes < 60) {
            return minutes + "m";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "h";
        }
        long days = hours / 24;
        if (days < 7) {
            return days + "d";
        }
        if (days < 365) {
            // Whole weeks. For example, 40 days gives "5w" and 364 days gives "52w".
            return (days / 7) + "w";
        }
        // A year counts as 365 days, so 730 days gives "2y".
        return (days / 365) + "y";
    }
}
