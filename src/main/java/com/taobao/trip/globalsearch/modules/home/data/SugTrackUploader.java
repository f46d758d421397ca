/*
 * Collects timing for one suggestion request into a map, then commits it as a
 * "global_search_sug_track_info" event. The constructor records the start time and keyword. The
 * setters add the response code and the elapsed times, each measured from that start. For example,
 * a request at 1000 ms, a response at 1200 ms and a render at 1500 ms give responseTime 200 and
 * renderTime 500.
 */
package com.taobao.trip.globalsearch.modules.home.data;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.TLog;

import java.util.HashMap;
import java.util.Map;

public class SugTrackUploader {

    private static final String TAG = "SugTrackUploader";
    private Map<String, String> map = new HashMap<>(4);
    private long requestTime;

    public SugTrackUploader(String keyword) {
        this.requestTime = System.currentTimeMillis();
        map.put("keyword", keyword);
    }

    /**
     * Calling again overwrites the earlier code and time.
     */
    public SugTrackUploader setResponseCode(int code) {
        long responseTime = System.currentTimeMillis();
        map.put("responseCode", String.valueOf(code));
        map.put("responseTime", String.valueOf(responseTime - requestTime));
        return this;
    }


    public SugTrackUploader setRenderTime() {
        long renderTime = System.currentTimeMillis();
        map.put("renderTime", String.valueOf(renderTime - requestTime));
        return this;
    }

    public void upload() {
        try {
            // Commit failures are logged and swallowed.
            TripUserTrack.getInstance().trackCommitEvent("global_search_sug_track_info", map);
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
    }
}
