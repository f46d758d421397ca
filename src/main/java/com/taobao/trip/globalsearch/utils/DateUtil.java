/*
 * Converts between strings and Dates with a caller-supplied format, printing the stack trace and
 * returning null when parsing or formatting throws for any reason.
 */
package com.taobao.trip.globalsearch.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static Date timeStr2Date(String timeStr, SimpleDateFormat mFormat) {
        Date date = null;
        try {
            date = mFormat.parse(timeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String date2TimeStr(Date date, SimpleDateFormat mFormat) {
        String timeStr = null;
        try {
            timeStr = mFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }
}
