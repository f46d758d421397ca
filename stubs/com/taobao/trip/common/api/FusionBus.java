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

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import searchbackend.SearchBackend;

public class FusionBus {

    private static final String TAG = "FusionBus";
    private static final String FIELD_API_NAME = "API_NAME";
    private static final String FIELD_VERSION = "VERSION";
    private static final String FIELD_NEED_ECODE = "NEED_ECODE";
    private static final String FIELD_NEED_SESSION = "NEED_SESSION";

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
            String[] meta = new String[2];
            Map<String, String> params = requestParams(request, meta);
            String data = SearchBackend.call(meta[0], meta[1], params);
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
                params.put(e.getKey(), asParam(e.getValue()));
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

    /**
     * The same rule as the network client: public API_NAME, VERSION, NEED_ECODE and NEED_SESSION
     * are metadata (API name and version go to meta[0] and meta[1]); every other instance field,
     * private or inherited, is a parameter sent as a string; null ones are left out.
     */
    private static Map<String, String> requestParams(Object request, String[] meta) {
        Map<String, String> params = new LinkedHashMap<>();
        if (request == null) {
            return params;
        }
        for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || field.isSynthetic()) {
                    continue;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(request);
                } catch (Exception e) {
                    continue;
                }
                String name = field.getName();
                if (FIELD_API_NAME.equals(name)) {
                    meta[0] = value == null ? null : value.toString();
                } else if (FIELD_VERSION.equals(name)) {
                    meta[1] = value == null ? null : value.toString();
                } else if (FIELD_NEED_ECODE.equals(name) || FIELD_NEED_SESSION.equals(name)) {
                    continue;
                } else if (value != null && !params.containsKey(name)) {
                    params.put(name, asParam(value));
                }
            }
        }
        return params;
    }

    /** Plain values as text; arrays, lists and objects as JSON. */
    private static String asParam(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        return JSON.toJSONString(value);
    }
}
