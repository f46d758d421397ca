/**
 * Stand-in for the common service's DBManager: a key/value store on the SharedPreferences file
 * "db". The message forms answer through the message's callback on the main looper (written
 * from this module's calls).
 */
package com.taobao.trip.commonservice.evolved.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.util.StaticContext;

public class DBManager {

    private static final DBManager INSTANCE = new DBManager();

    public static DBManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return StaticContext.context().getSharedPreferences("db", Context.MODE_PRIVATE);
    }

    public String getValueFromKey(String key) {
        if (key == null) {
            return null;
        }
        return prefs().getString(key, null);
    }

    /** A null value removes the key. */
    public void setKeyValue(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, value).apply();
        }
    }

    /** Reads the value stored under the message's "key" param into its response data. */
    public void getValue(final FusionMessage message) {
        if (message == null) {
            return;
        }
        start(message);
        final String key = param(message, "key");
        final String value = getValueFromKey(key);
        finish(message, key != null, value, key == null ? "no key" : null);
    }

    /** Stores the message's "value" param under its "key" param. */
    public void addorUpdateValue(final FusionMessage message) {
        if (message == null) {
            return;
        }
        start(message);
        String key = param(message, "key");
        String value = param(message, "value");
        if (key != null) {
            setKeyValue(key, value);
        }
        finish(message, key != null, value, key == null ? "no key" : null);
    }

    private static String param(FusionMessage message, String name) {
        Object v = message.getParams().get(name);
        return v == null ? null : v.toString();
    }

    private static void start(FusionMessage message) {
        FusionCallBack callBack = message.getFusionCallBack();
        if (callBack != null) {
            callBack.onStart();
        }
    }

    private void finish(final FusionMessage message, final boolean ok, final Object data, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (message.isCancel()) {
                    return;
                }
                message.setFinished(true);
                FusionCallBack callBack = message.getFusionCallBack();
                if (ok) {
                    message.setResponseData(data);
                    if (callBack != null) {
                        callBack.onFinish(message);
                    }
                } else {
                    message.setErrorMsg(error);
                    if (callBack != null) {
                        callBack.onFailed(message);
                    }
                }
            }
        });
    }
}
