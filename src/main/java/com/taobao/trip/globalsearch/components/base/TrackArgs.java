/*
 * Holds the tracking settings for one search result element and uploads click and exposure events
 * with them. Callers use the chained setters to give the SPM C and D points, an optional control
 * name prefix, a type, and extra args parsed from a JSON string. An spm is built only when both
 * points are non-empty. Without an spm no click is sent, and exposure only clears a view tag.
 * Errors are logged and swallowed at most steps.
 */
package com.taobao.trip.globalsearch.components.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.router.RunningPageStack;
import com.taobao.trip.common.app.track.TrackParams;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TrackArgs implements Serializable {
    private static final String TAG = TrackArgs.class.getSimpleName();
    private Map<String, String> argsMap;
    private String ctrlNameHead = null;
    private String spmCPoint, spmDPoint, type;

    public TrackArgs setCtrlNameHead(String ctrlNameHead) {
        this.ctrlNameHead = ctrlNameHead;
        return this;
    }

    public TrackArgs setSpmCPoint(String spmCPoint) {
        this.spmCPoint = spmCPoint;
        return this;
    }

    public TrackArgs setSpmDPoint(String spmDPoint) {
        this.spmDPoint = spmDPoint;
        return this;
    }

    public TrackArgs setType(String type) {
        this.type = type;
        return this;
    }

    public TrackArgs setArgs(String args) {
        try {
            if (!TextUtils.isEmpty(args)) {
                // A JSON value that is not an object fails the cast and is logged, keeping any
                // earlier args; empty input also keeps them.
                this.argsMap = (Map<String, String>) JSON.parse(args);
            }
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
        return this;
    }

    public TrackArgs setArgs(SrpData.Fields fields, SrpData.Auxiliary auxiliary) {
        // 埋点优先业务数据，缺省使用统一配置
        if (fields != null && !TextUtils.isEmpty(fields.trackArgs)) {
            setArgs(fields.trackArgs);
        } else if (auxiliary != null && !TextUtils.isEmpty(auxiliary.trackArgs)) {
            setArgs(auxiliary.trackArgs);
        }
        return this;
    }

    private Map<String, String> getArgs() {
        return argsMap;
    }

    private String getType() {
        return type;
    }

    private String getCtrlNameHead() {
        return ctrlNameHead;
    }

    private String getSpmDPoint() {
        return spmDPoint;
    }

    private String getSpmCPoint() {
        return spmCPoint;
    }

    private String getSpm() {
        try {
            // Both points must be set, otherwise null is returned and no event is uploaded.
            if (!TextUtils.isEmpty(getSpmCPoint()) && !TextUtils.isEmpty(getSpmDPoint())) {
                return getSpmWithSpmCD(getSpmCPoint(), getSpmDPoint());
            }
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
        return null;
    }

    public void uploadClickProps(View view) {
        uploadClickProps(view, null);
    }

    public void uploadClickProps(View view, Map<String, String> params){
        try{
            String spm = getSpm();
            if(!TextUtils.isEmpty(spm)){
                // With head "list_" and type "hotel" the control name is "list_hotel"; with a head
                // and no type it is "list_UNKNOW"; with no head it is the C point alone.
                String ctrlName = TextUtils.isEmpty(getCtrlNameHead()) ? getSpmCPoint() : getCtrlNameHead() + (TextUtils.isEmpty(getType()) ? "UNKNOW" : getType()) ;
                if(getArgs() != null){
                    try{
                        if(params == null){
                            // A caller's map is changed in place, and on a key clash the stored
                            // args overwrite the caller's values.
                            params = new HashMap<>(getArgs().size());
                        }
                        params.putAll(getArgs());
                    } catch (Throwable e) {
                        TLog.w(TAG, e);
                    }
                }
                TripUserTrack.getInstance().uploadClickProps(view,ctrlName,params,spm);
            }
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
    }

    private void setExposureTag(View view) {
        String spm = getSpm();
        if (!TextUtils.isEmpty(spm)) {
            try {
                HashMap<String, String> innerArgs = null;
                if (getArgs() != null) {
                    innerArgs = new HashMap<>(getArgs().size());
                    innerArgs.putAll(getArgs());
                    // "type" is added only when args exist; with no args, null extras are passed.
                    innerArgs.put("type", getType());
                }
                TripUserTrack.getInstance().trackExposure(spm, view, innerArgs);
                return;
            } catch (Throwable e) {
                TLog.w(TAG, e);
            }
        }
        if (view != null) {
            // Reached when there is no spm or exposure tracking threw; the tag stored under this
            // key is cleared.
            view.setTag(-17001, null);
        }
    }

    public static void trackExposure(TrackArgs args, View view) {
        try{
            // A null args throws here and is only logged, so holders may pass data that has no
            // tracking settings.
            args.setExposureTag(view);
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
    }

    public static String getSpmWithSpmCD(String SpmC, String SpmD) {
        String spm = null;
        try {
            Activity nowActivity = RunningPageStack.getTopActivity();
            if (nowActivity instanceof TrackParams) {
                String spmCnt = ((TrackParams) nowActivity).getPageSpmCnt();
                if (!TextUtils.isEmpty(spmCnt)) {
                    // A page spm "a.b.c.d" with C "Auctions" and D "Close" gives
                    // "a.b.Auctions.Close"; a page spm without exactly four dot-separated parts
                    // leaves spm null.
                    String A_B[] = spmCnt.split("\\.");
                    StringBuilder builder = new StringBuilder();
                    if (A_B != null && A_B.length == 4) {
                        builder.append(A_B[0]).append(".").append(A_B[1]).append(".").append(SpmC).append(".").append(SpmD);
                        spm = builder.toString();
                    }
                }
            }
        } catch (Throwable e) {
            TLog.e(TAG, e);
        }
        // When the top activity gives no usable page spm, TripUserTrack builds the value instead.
        return TextUtils.isEmpty(spm) ? TripUserTrack.getInstance().getSpmWithSpmCD(SpmC, SpmD) : spm;
    }
}
