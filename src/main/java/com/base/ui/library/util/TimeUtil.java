/*
 * Formats millisecond timestamps as text, either through the locale-aware DateUtils or through a
 * caller-supplied SimpleDateFormat.
 */
package com.base.ui.library.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 当天只显示时间，其它日子显示日期和时间
     */
    public static String formatTimeDay(Context context, long millis) {
        int flags = DateUtils.FORMAT_SHOW_TIME;
        // A time on any day other than today gets the date added to the time.
        if (!DateUtils.isToday(millis)) {
            flags |= DateUtils.FORMAT_SHOW_DATE;
        }
        return DateUtils.formatDateTime(context, millis, flags);
    }

    /**
     * SimpleDateFormat isn't thread-safe, so one passed instance shouldn't be shared across
     * threads.
     */
    public static String milliseconds2String(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }
}
