/*
 * Formats durations as text. formatSeconds builds an m:ss or h:mm:ss string from milliseconds.
 * formatDuration fills a localized resource format from a count of seconds. formatDuration uses
 * one static builder, formatter and argument array, and clears the builder at the start of each
 * call.
 */
package com.cytatia.d531.music.util;

import android.content.Context;

import com.cytatia.d531.music.Strings;

import java.util.Formatter;
import java.util.Locale;

public class TimeFormatter {

    private static StringBuilder builder = new StringBuilder();

    private static Formatter formatter = new Formatter(builder, Locale.getDefault());

    private static final Object[] formatArgs = new Object[5];

    /**
     * format millis as xx:xx
     */
    public static String formatSeconds(long msec) {
        // msec / 1000 is integer division, so the value is already truncated before floor; 65999
        // ms gives 65 seconds, shown as 1:05.
        int seconds = (int) Math.floor(msec / 1000);

        int hour = 0;
        // This local builder shadows the static one, so formatSeconds uses no shared state.
        StringBuilder builder = new StringBuilder();
        if (seconds >= 60 * 60) {
            hour = seconds / (60 * 60);
            seconds -= hour * 60 * 60;
            builder.append(hour);
            builder.append(":");
        }
        if (seconds >= 60) {
            int minute = seconds / 60;
            seconds -= minute * 60;
            // Minutes are zero-padded only after an hour part, so 3660 seconds gives 1:01:00.
            if (minute < 10 && hour != 0) {
                builder.append("0");
            }
            builder.append(minute);
        } else {
            // Under a full minute, the minute field is 0, or 00 after an hour part; 3605 seconds
            // gives 1:00:05.
            builder.append(hour != 0 ? "00" : "0");
        }

        builder.append(":");
        if (seconds < 10) {
            builder.append("0");
        }
        builder.append(seconds);
        return builder.toString();
    }

    /**
     * format seconds to human readable duration format.
     */
    public static String formatDuration(Context context, long totalSeconds) {
        // The short format applies below 3600 seconds and the long one from 3600 up.
        final String durationformat = context.getString(totalSeconds < 3600 ? Strings.durationformatshort
                : Strings.durationformatlong);

        /*
         * %2$d expands to the total number of minutes,
         * %3$02d is the minutes within the current hour.
         */
        builder.setLength(0);
        final Object[] timeArgs = formatArgs;
        // For 3725 seconds this gives hours 1, total minutes 62, minutes within the hour 2, total
        // seconds 3725 and seconds within the minute 5.
        timeArgs[0] = totalSeconds / 3600;
        timeArgs[1] = totalSeconds / 60;
        timeArgs[2] = totalSeconds / 60 % 60;
        timeArgs[3] = totalSeconds;
        timeArgs[4] = totalSeconds % 60;
        // format appends to the static builder cleared above, and toString returns that whole
        // content.
        return formatter.format(durationformat, timeArgs).toString();
    }

}
