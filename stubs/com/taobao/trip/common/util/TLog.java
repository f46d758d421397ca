/**
 * Stand-in for the app framework's TLog: writes to android.util.Log with a common tag prefix
 * (written from this module's calls).
 */
package com.taobao.trip.common.util;

import android.util.Log;

public class TLog {

    private static final String PREFIX = "TLog.";

    private static String tag(String tag) {
        return PREFIX + tag;
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, Throwable t) {
        Log.w(tag(tag), String.valueOf(t), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag(tag), String.valueOf(t), t);
    }
}
