/**
 * Stand-in for the app framework's TripUserTrack: records each tracking call (page, control,
 * properties, spm) in the log through TLog (written from this module's calls).
 */
package com.taobao.trip.common.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.trip.common.app.router.RunningPageStack;
import com.taobao.trip.common.app.track.TrackParams;
import com.taobao.trip.common.util.TLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TripUserTrack {

    private static final String TAG = "TripUserTrack";
    /** The view tag key under which an exposed view keeps its spm. */
    private static final int EXPOSURE_TAG = -17001;

    private static final TripUserTrack INSTANCE = new TripUserTrack();

    public static TripUserTrack getInstance() {
        return INSTANCE;
    }

    public void trackCtrlClickedOnPage(String pageName, CT type, String controlName) {
        TLog.d(TAG, "click page=" + pageName + " type=" + type + " control=" + controlName);
    }

    public void trackCtrlClickedOnPage(String pageName, CT type, String controlName, String... args) {
        TLog.d(TAG, "click page=" + pageName + " type=" + type + " control=" + controlName
                + " args=" + (args == null ? "[]" : Arrays.toString(args)));
    }

    public void uploadClickProps(View view, String controlName, Map<String, String> props, String spm) {
        TLog.d(TAG, "click page=" + topPageName() + " control=" + controlName + " spm=" + spm
                + " props=" + (props == null ? "{}" : props));
    }

    /** Exposure of a view: the view keeps the spm in a tag so it is reported once per binding. */
    public void trackExposure(String spm, View view, HashMap<String, String> args) {
        if (view != null) {
            view.setTag(EXPOSURE_TAG, spm);
        }
        TLog.d(TAG, "exposure page=" + topPageName() + " spm=" + spm + " args=" + (args == null ? "{}" : args));
    }

    public void trackCommitEvent(String eventName, Map<String, String> props) {
        TLog.d(TAG, "event " + eventName + " props=" + (props == null ? "{}" : props));
    }

    /**
     * "a.b" of the top page's spm (e.g. "181.7871893.0.0") followed by c and d:
     * "181.7871893.c.d". Null when the top page has no spm.
     */
    public String getSpmWithSpmCD(String spmC, String spmD) {
        Activity top = RunningPageStack.getTopActivity();
        if (top instanceof TrackParams) {
            String spmCnt = ((TrackParams) top).getPageSpmCnt();
            if (!TextUtils.isEmpty(spmCnt)) {
                String[] parts = spmCnt.split("\\.");
                if (parts.length >= 2) {
                    return parts[0] + "." + parts[1] + "." + spmC + "." + spmD;
                }
            }
        }
        return null;
    }

    private static String topPageName() {
        Activity top = RunningPageStack.getTopActivity();
        if (top instanceof TrackParams) {
            return ((TrackParams) top).getPageName();
        }
        return top == null ? null : top.getClass().getSimpleName();
    }
}
