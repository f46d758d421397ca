/*
 * Opens a URL through the app router with a slide transition, logging it first and doing nothing
 * if the context is null or the URL is empty.
 */
package com.taobao.trip.globalsearch.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.util.TLog;

public class OpenPageUtil {
    static final String TAG = "OpenPageUtil";

    public static void openValidUrlCenter(Context context, String validUrl) {
        TLog.d(TAG, "url=" + validUrl);
        if (context == null || TextUtils.isEmpty(validUrl)) {
            return;
        }
        NavHelper.openPage(context, validUrl, null, NavHelper.Anim.slide);
    }
}
