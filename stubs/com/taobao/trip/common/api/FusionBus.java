/**
 * Stand-in for the app framework's FusionBus: sends a FusionMessage to the service that answers
 * it and reports back through the message's callback on the main looper. Network messages
 * (MTopNetTaskMessage) and service messages go to the in-process search back end
 * (searchbackend.SearchBackend); "lbs"/"locate" is answered by the LocationManager (written from
 * this module's calls).
 */
package com.taobao.trip.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonservice.evolved.location.LocationChangeListener;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonservice.evolved.location.LocationVO;

import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import searchbackend.SearchBackend;

public class FusionBus {

    private static final String TAG = "FusionBus";

    private static final FusionBus INSTANCE = new FusionBus();

    public static FusionBus getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Calls onStart at once, then works out the answer on the back end's worker thread
     * (SearchBackend.execute, so SearchBackend.awaitIdle waits for it too) and calls onFinish or
     * onFailed on the main looper, unless the message was cancelled first.
     */
    public void sendMessage(final FusionMessage message) {
        if (message == null) {
            return;
        }
        message.setCancel(false);
        message.setFinished(false);
        message.setResponseData(null);
        message.setErrorMsg(null);
        FusionCallBack callBack = message.getFusionCallBack();
        if (callBack != null) {
            callBack.onStart();
        }
        if ("lbs".equals(message.getService()) && "locate".equals(message.getActionName())) {
            locate(message);
            return;
        }
        SearchBackend.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    message.setResponseData(answer(message));
                    ok = true;
                } catch (RuntimeException e) {
                    TLog.w(TAG, e);
                    message.setErrorMsg(e.getMessage() != null ? e.getMessage() : String.valueOf(e));
                    ok = false;
                }
                deliver(message, ok);
            }
        });
    }

    /** Marks the message cancelled; an unfinished one tells its callback (onCancel). */
    public void cancelMessage(final FusionMessage message) {
        if (message == null || message.isCancel()) {
            return;
        }
        message.setCancel(true);
        if (!message.isFinished()) {
            final FusionCallBack callBack = message.getFusionCallBack();
            if (callBack != null) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onCancel();
                    }
                });
            }
        }
    }

    private Object answer(FusionMessage message) {
        if (message instanceof MTopNetTaskMessage) {
            MTopNetTaskMessage<?> mtop = (MTopNetTaskMessage<?>) message;
            Object request = mtop.getRequest();
            MtopRequest mtopRequest = MtopRequest.from(request);
            String data = SearchBackend.call(mtopRequest.getApiName(), mtopRequest.getVersion(), mtopRequest.getDataParams());
            Object outDo = null;
            Class<?> outClass = mtop.getOutDoClass();
            if (outClass != null) {
                String body = "{\"data\":" + (data == null ? "{}" : data) + "}";
                outDo = JSON.parseObject(body, outClass);
            }
            return mtop.convertToNeedObject(outDo);
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : message.getParams().entrySet()) {
            if (e.getValue() != null) {
                params.put(e.getKey(), MtopRequest.asParam(e.getValue()));
            }
        }
        return SearchBackend.call(message.getService() + "." + message.getActionName(), "1.0", params);
    }

    private void deliver(final FusionMessage message, final boolean ok) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (message.isCancel()) {
                    return;
                }
                message.setFinished(true);
                FusionCallBack callBack = message.getFusionCallBack();
                if (callBack == null || callBack.isOwnerGone()) {
                    return;
                }
                if (ok) {
                    callBack.onFinish(message);
                } else {
                    callBack.onFailed(message);
                }
            }
        });
    }

    private void locate(final FusionMessage message) {
        LocationManager.getInstance().requestSpeculatedLocation(new LocationChangeListener() {
            @Override
            public void onLocationChange(LocationVO location) {
                message.setResponseData(location);
                deliver(message, true);
            }

            @Override
            public void onLocationFailed(int errorCode, String errorMsg) {
                message.setErrorMsg(errorMsg);
                deliver(message, false);
            }
        });
    }

    private void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

}
