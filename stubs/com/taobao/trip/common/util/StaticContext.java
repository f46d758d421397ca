/**
 * Stand-in for the app framework's StaticContext: hands out the running application, which it
 * asks the framework's current ActivityThread for on each call, so it works before any activity
 * exists and always names the application that runs now (written from this module's calls).
 */
package com.taobao.trip.common.util;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

public class StaticContext {

    private static volatile Method sCurrentApplication;

    public static Context context() {
        return application();
    }

    /**
     * android.app.ActivityThread.currentApplication() is hidden API, so it is called through
     * reflection; it answers on a device and under Robolectric alike.
     */
    public static Application application() {
        try {
            Method method = sCurrentApplication;
            if (method == null) {
                method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
                sCurrentApplication = method;
            }
            return (Application) method.invoke(null);
        } catch (Throwable e) {
            TLog.w("StaticContext", e);
            return null;
        }
    }
}
