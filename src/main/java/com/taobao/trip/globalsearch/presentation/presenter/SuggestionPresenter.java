/*
 * Fetches search suggestions for typed or spoken keywords and hands them to a view, sending the
 * user's city with each request. The constructor reads a voice-input flag from the local database
 * and resolves a location. When the location manager has a location, coordinates and city come
 * from it; otherwise only a city name is filled in later from a cached JSON entry through a
 * callback. Requests go out over the message bus, and a new request cancels the previous one if it
 * is still pending. Results for voice requests are fetched but not shown.
 */
package com.taobao.trip.globalsearch.presentation.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonservice.evolved.db.DBManager;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonservice.evolved.location.LocationVO;
import com.taobao.trip.globalsearch.presentation.SuggestionView;
import com.taobao.trip.globalsearch.presentation.mtop.SuggestionMtop;

import java.util.List;

public class SuggestionPresenter {
    private SuggestionView mSuggestionView;
    /**
     * True only when the stored value is exactly "1"; a missing or other value leaves voice input
     * off. It is read once, in the constructor.
     */
    private boolean mVoiceEnable = false;
    /**
     * Starts as an empty string, so requests sent before a city is known carry an empty location.
     */
    private String mCity = "";

    private String mLatitude = "";
    private String mLongtitude = "";

    private static final String TAG = SuggestionPresenter.class
            .getSimpleName();

    private DBManager mDBService;
    private MTopNetTaskMessage<SuggestionMtop.Request> mSuggustListMsg;

    public SuggestionPresenter() {
        mDBService = DBManager.getInstance();
        mVoiceEnable = TextUtils.equals("1",
                mDBService.getValueFromKey("Voice_Input_Enable"));
        initLocation();
    }

    public void setSuggestionView(SuggestionView mSuggestionView) {
        this.mSuggestionView = mSuggestionView;
    }

    public boolean isVoiceEnable() {
        return mVoiceEnable;
    }

    private void initLocation() {
        LocationManager manager = LocationManager.getInstance();
        // The returned city name is not used; the city is taken from the location object below.
        manager.getCurrentCityName();

        LocationVO location = manager.getLocation();

        // With a known location, coordinates and city come from it; a null city stays "".
        if (location != null) {
            // String concatenation turns the numbers into text; with no location both coordinates
            // stay "".
            mLatitude = location.getLatitude() + "";
            mLongtitude = location.getLongtitude() + "";
            mCity = location.getCity() != null ? location.getCity() : "";
        } else {
            FusionMessage msg = new FusionMessage();
            // In this fallback only city_name is read from the cached entry, so latitude and
            // longitude remain "".
            msg.setParam("key", "trip_home_information");
            msg.setFusionCallBack(new FusionCallBack() {

                @Override
                public void onFinish(FusionMessage message) {
                    String locationInfo = (String) message
                            .getResponseData();
                    if (locationInfo != null) {
                        try {
                            JSONObject json = JSON.parseObject(locationInfo);
                            // fastjson's getString returns null for a missing key, so mCity can
                            // become null here; requests sent before this callback runs use the
                            // earlier value.
                            mCity = json.getString("city_name");
                        } catch (Exception e) {
                            TLog.w(TAG, e);
                        }
                    }

                }

            });
            mDBService.getValue(msg);
        }
    }

    public String getLocalCity() {
        return mCity;
    }

    public String getLocalLatitude() {
        return mLatitude;
    }

    public String getLocalLongtitude() {
        return mLongtitude;
    }

    /**
     * Typed input: results are displayed.
     */
    public void requsetSuggestion(String keywords) {
        requsetSuggestion(keywords, false);
    }

    public void requsetSuggestion(final String keywords,
            final boolean isFromVoice) {
        getSuggestList(keywords, isFromVoice);
    }

    private void getSuggestList(final String keywords,
            final boolean isFromVoice) {
        // Cancelling keeps only the newest query pending before the field is replaced.
        if (mSuggustListMsg != null && !mSuggustListMsg.isCancel()) {
            FusionBus.getInstance(null).cancelMessage(mSuggustListMsg);
        }
        SuggestionMtop.Request request = new SuggestionMtop.Request();
        request.setQuery(keywords);
        // Takes mCity as it is at call time, so the city may change between requests.
        request.setBuyerLocation(mCity);

        mSuggustListMsg = new MTopNetTaskMessage<SuggestionMtop.Request>(
                request, SuggestionMtop.Response.class) {
            // Unwraps the response into the data object cast in onFinish; any other type becomes
            // null.
            public Object convertToNeedObject(Object inneed) {
                if (inneed instanceof SuggestionMtop.Response) {
                    return ((SuggestionMtop.Response) inneed).getData();
                }
                return null;
            }
        };

        mSuggustListMsg.setFusionCallBack(new FusionCallBack() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                SuggestionMtop.SuggestionData responseData = (SuggestionMtop.SuggestionData) message
                        .getResponseData();
                // Stays null when there is no response data; the view then receives a null list
                // and null meta.
                List suggustions = null;
                if (responseData != null) {
                    suggustions = responseData.getResult();
                }

                TLog.d(TAG, "suggestions:" + suggustions);
                // Voice requests are only logged. For typed ones the view gets the keywords this
                // request was sent with, together with the results.
                if (!isFromVoice && mSuggestionView != null) {
                    mSuggestionView.displaySuggestions(suggustions,responseData != null ? responseData.getMeta() : null,keywords);
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                // Failure is only logged and the view is not updated, so it keeps the previous
                // suggestions.
                TLog.d(TAG, "suggestions faild:" + message.getErrorMsg());
            }

        });

        FusionBus.getInstance(null).sendMessage(mSuggustListMsg);
    }

}
