/**
 * Stand-in for the tracking SDK's UTTeamWork: starting exposure tracking for a page is logged
 * (written from this module's calls).
 */
package com.ut.mini.internal;

import android.app.Activity;
import android.util.Log;

public class UTTeamWork {

    private static final String TAG = "UTTeamWork";
    private static final UTTeamWork INSTANCE = new UTTeamWork();

    private UTTeamWork() {
    }

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    public void startExpoTrack(Activity activity) {
        Log.d(TAG, "startExpoTrack " + (activity == null ? "null" : activity.getClass().getSimpleName()));
    }
}
