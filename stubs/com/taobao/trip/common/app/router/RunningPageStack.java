/**
 * Stand-in for the app framework's RunningPageStack: the running pages of the running
 * application, the last resumed one on top. BaseActivity reports its pages here (written from
 * this module's calls).
 */
package com.taobao.trip.common.app.router;

import android.app.Activity;
import android.app.Application;

import com.taobao.trip.common.util.StaticContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RunningPageStack {

    private static final List<Activity> sPages = new ArrayList<>();

    /** The last resumed page that is not finishing; null when there is none. */
    public static synchronized Activity getTopActivity() {
        dropGone();
        for (int i = sPages.size() - 1; i >= 0; i--) {
            Activity a = sPages.get(i);
            if (!a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    public static synchronized void onPageCreated(Activity activity) {
        if (activity != null && !sPages.contains(activity)) {
            sPages.add(activity);
        }
    }

    public static synchronized void onPageResumed(Activity activity) {
        if (activity != null) {
            sPages.remove(activity);
            sPages.add(activity);
        }
    }

    public static synchronized void onPageDestroyed(Activity activity) {
        sPages.remove(activity);
    }

    /** Forgets destroyed pages and pages of an application that no longer runs. */
    private static void dropGone() {
        Application app = StaticContext.application();
        for (Iterator<Activity> it = sPages.iterator(); it.hasNext(); ) {
            Activity a = it.next();
            if (a.isDestroyed() || (app != null && a.getApplication() != null && a.getApplication() != app)) {
                it.remove();
            }
        }
    }
}
