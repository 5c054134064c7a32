/*
 * Formats the current year, month and day as strings, and turns a count of seconds into hours and
 * minutes.
 */
package com.dev.commonlib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SDTimeUtils {
    /**
     * 获得当前系统年（例如：2012）
     */
    public static String getCurrentYear() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy",Locale.getDefault());
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 获得当前系统月（两位数，如果是6月，返回06；如果是12月，返回12）
     */
    public static String getCurrentMonth() {
        // Each call builds its own SimpleDateFormat, so no formatter is shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM", Locale.CHINA);
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 获得当前月的日期（例如：31）
     */
    public static String getCurrentDay() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd",Locale.CHINA);
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    // 秒数转为 "时:分"
    public static String getTime(long seconds) {
        if (0 == seconds) {
            return "00:00";
        }
        // Leftover seconds are dropped. Example: 3725 gives hour 1 and minute (3725 - 3600) / 60 =
        // 2, so "01:02"; hours of 100 or more print all their digits.
        int hour = (int) (seconds / 60 / 60);
        int minute = (int) (seconds - hour * 60 * 60) / 60;
        String hourStr = String.valueOf(hour);
        String minuteStr = String.valueOf(minute);
        if (hour < 10) {
            hourStr = "0" + hour;
        }
        if (minute < 10) {
            minuteStr = "0" + minute;
        }
        return hourStr + ":" + minuteStr;
    }

}
