/**
 * Stand-in for the app framework's Utils: debug flag, cookie sync and keyboard hiding (written
 * from this module's calls).
 */
package com.taobao.trip.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {

    private static final String TAG = "Utils";

    public static boolean isDebugable(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** There is no login session in this build, so there are no cookies to copy to the web view. */
    public static void synCookies(Context context) {
        TLog.d(TAG, "synCookies: no session cookies to sync");
    }

    public static void hideKeyboard(View view, Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        IBinder token = null;
        if (view != null) {
            token = view.getWindowToken();
        }
        if (token == null && activity.getCurrentFocus() != null) {
            token = activity.getCurrentFocus().getWindowToken();
        }
        if (token == null && activity.getWindow() != null) {
            token = activity.getWindow().getDecorView().getWindowToken();
        }
        if (token != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }
}
