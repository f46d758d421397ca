/*
 * Keeps a map from query-info type to jump URL, together with the timestamp of that data. The
 * single instance is created at class initialisation, and its constructor loads the JSON cached in
 * the "sug_link" preferences. updateData sends the held timestamp to the server; a successful
 * response replaces the map and timestamp and is written back to the same preference key.
 * getJumpUrl reads whatever map was applied most recently.
 */
package com.taobao.trip.globalsearch.modules.home.data;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.newsharedpreferences.SharedPreferencesUtils;
import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.globalsearch.modules.home.data.net.SugLinkNet;
import com.taobao.trip.globalsearch.utils.RBBuilder;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class SugLinkManager {

    private static final String TAG = "SugLinkManager";
    private static final String SP_FILE_NAME = "sug_link";
    private static final String SP_KEY_LINK = "link_map";

    /**
     * Created eagerly, so the preference read runs on first use of the class.
     * StaticContext.context() must already be available by then.
     */
    private static SugLinkManager sManager = new SugLinkManager();

    private Map<String, String> mMap;
    /**
     * Sent as "0" until cached or fetched data supplies a timestamp.
     */
    private String mTimestamp = "0";


    public static SugLinkManager get() {
        return sManager;
    }

    private SugLinkManager() {
        SharedPreferences sp = SharedPreferencesUtils.getSharedPreferences(StaticContext.context(), SP_FILE_NAME);
        String json = sp.getString(SP_KEY_LINK, null);
        if (!TextUtils.isEmpty(json)) {
            SugLinkNet.SugLinkData linkData = JSON.parseObject(json, SugLinkNet.SugLinkData.class);
            onUpdate(linkData);
        }
    }

    public void updateData() {
        SugLinkNet.Request request = new SugLinkNet.Request();
        // Sends the timestamp of the data now held, whether it came from the cache or from an
        // earlier fetch.
        request.timestamp = this.mTimestamp;
        RBBuilder.createRequest(request).addListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    if (baseOutDo instanceof SugLinkNet.Response) {
                        SugLinkNet.SugLinkData linkData = ((SugLinkNet.Response) baseOutDo).getData();
                        // No data part: the map and the cache stay as they are.
                        if (linkData == null) {
                            return;
                        }
                        // Updates memory before persisting. Any throwable from parsing or saving
                        // is logged and ignored.
                        onUpdate(linkData);
                        String json = JSON.toJSONString(linkData);
                        SharedPreferences sp = SharedPreferencesUtils.getSharedPreferences(StaticContext.context(), SP_FILE_NAME);
                        // apply() writes asynchronously, so the cache may land after this method
                        // returns.
                        sp.edit().putString(SP_KEY_LINK, json).apply();
                    }
                } catch (Throwable e) {
                    TLog.w(TAG, e);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {

            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

            }
        }).setMethod(MethodEnum.POST).call(SugLinkNet.Response.class);
    }

    private void onUpdate(SugLinkNet.SugLinkData data) {
        if (data == null) {
            return;
        }
        // Replaced as a whole, not merged. A response without a map makes getJumpUrl return null
        // for every type.
        this.mMap = data.map;
        this.mTimestamp = data.timestamp;
    }

    public String getJumpUrl(String queryInfoType) {
        // Returns null for a missing map, an empty type, or a type not in the map.
        if (mMap != null && !TextUtils.isEmpty(queryInfoType)) {
            return mMap.get(queryInfoType);
        }
        return null;
    }

}
