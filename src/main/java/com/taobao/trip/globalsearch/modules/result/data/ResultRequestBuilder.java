/*
 * Builds a main search request through chained setters, then sends it and hands the converted
 * result to a callback. createRequest holds the activity weakly and creates an empty
 * MainSearchRequest. Most setters write straight into that request, while page number, revert
 * flag, last list index and top-card support stay on the builder for call to read. On success,
 * call converts the response on a background executor with ResultDataConverter, then posts
 * onSuccess to the activity's UI thread, but only while the activity is alive and not finishing;
 * every failure path calls onFailed with the stored revert flag.
 */
package com.taobao.trip.globalsearch.modules.result.data;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonservice.evolved.location.LocationVO;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.modules.result.data.net.MainSearchNet.GlobalSearchMainSearchResponse;
import com.taobao.trip.globalsearch.modules.result.data.net.MainSearchNet.MainSearchData;
import com.taobao.trip.globalsearch.modules.result.data.net.MainSearchNet.MainSearchRequest;
import com.taobao.trip.globalsearch.utils.RBBuilder;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class ResultRequestBuilder {
    private static final String TAG = ResultRequestBuilder.class.getSimpleName();
    /**
     * Weak, so a pending request does not keep the activity alive; call and getClickListener both
     * check that it has not been cleared.
     */
    private WeakReference<Activity> mActivity;
    private MainSearchRequest request;
    /**
     * Never written into the request; it is only handed back through onFailed.
     */
    private boolean revertWhenFailed = false;
    /**
     * Kept beside the request's page number because call compares it with 1 to tell the converter
     * whether this is the first page.
     */
    private int reqPageNum = 1;
    /**
     * Passed unchanged to the converter and not part of the request.
     */
    private int mLastAbsIndexInList = 0;
    /**
     * Defaults to true; like the two fields above, it reaches only the converter.
     */
    private boolean canSupportTopCard = true;

    private ResultRequestBuilder(Activity activity) {
        mActivity = new WeakReference<>(activity);
        request = new MainSearchRequest();
    }

    public static ResultRequestBuilder createRequest(Activity activity) {
        return new ResultRequestBuilder(activity);
    }

    /**
     * Fills lat, lon and buyer location, and falls back to LocationManager's current location only
     * when vo yields none of the three. A zero coordinate counts as missing: a vo with latitude 0,
     * longitude 0 and no city triggers the fallback, while a vo with only a city keeps null lat
     * and lon and skips it.
     */
    public ResultRequestBuilder setLocation(LocationVO vo) {
        String lat = null;
        String lon = null;
        String city = null;
        if (vo != null) {
            lat = vo.getLatitude() != 0 ? String.valueOf(vo.getLatitude()) : null;
            lon = vo.getLongtitude() != 0 ? String.valueOf(vo.getLongtitude()) : null;
            city = vo.getCity();
        }
        if (TextUtils.isEmpty(lat) && TextUtils.isEmpty(lon) && TextUtils.isEmpty(city)) {
            LocationVO local = LocationManager.getInstance().getLocation();
            if (local != null) {
                if (local.getLatitude() != 0) {
                    lat = String.valueOf(local.getLatitude());
                }
                if (local.getLongtitude() != 0) {
                    lon = String.valueOf(local.getLongtitude());
                }
                city = local.getCity();
            }

        }
        // All three are written even when null, so a later call replaces earlier values instead of
        // merging with them.
        request.setLat(lat);
        request.setLon(lon);
        request.setBuyerLoc(city);
        return this;
    }

    public ResultRequestBuilder setKeyword(String text) {
        request.setKeyword(text);
        return this;
    }

    /**
     * Updates both the request field and reqPageNum so the page sent and the first-page check in
     * call stay in step.
     */
    public ResultRequestBuilder setPageNum(int pageNum) {
        reqPageNum = pageNum;
        request.setPagenum(pageNum);
        return this;
    }

    public ResultRequestBuilder setNav(String nav) {
        request.setNav(nav);
        return this;
    }

    public ResultRequestBuilder setConditions(String conditions) {
        request.setConditions(conditions);
        return this;
    }

    public ResultRequestBuilder setSearchArgs(String searchArgs) {
        request.setSearchArgs(searchArgs);
        return this;
    }

    public ResultRequestBuilder setSubagg(String subagg) {
        request.setSubagg(subagg);
        return this;
    }

    public ResultRequestBuilder setRevertWhenFailed(boolean revert) {
        revertWhenFailed = revert;
        return this;
    }

    public ResultRequestBuilder setLastAbsIndexInList(int index) {
        mLastAbsIndexInList = index;
        return this;
    }

    public ResultRequestBuilder setSuginfo(String suginfo) {
        request.setSuginfo(suginfo);
        return this;
    }

    public ResultRequestBuilder setSupportTopCard(boolean supportTopCard) {
        canSupportTopCard = supportTopCard;
        return this;
    }

    /**
     * Sends the request as POST and parses it as GlobalSearchMainSearchResponse; a success whose
     * body is not that type is reported as a failure.
     */
    public void call(final ResultCallBack callBack) {
        RBBuilder.createRequest(request)
                .addListener(new IRemoteBaseListener() {
                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        if (callBack != null) {
                            callBack.onFailed(revertWhenFailed);
                        }
                    }

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, final BaseOutDo baseOutDo, Object o) {
                        if (baseOutDo instanceof GlobalSearchMainSearchResponse) {
                            // Conversion runs off the listener's thread; if it throws, the
                            // throwable is logged and onSuccess still receives the converter.
                            GlobalExecutorService.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    MainSearchData data = ((GlobalSearchMainSearchResponse) baseOutDo).getData();
                                    final ResultDataConverter converter = new ResultDataConverter();
                                    try {
                                        // Example: after setPageNum(2) the second argument is
                                        // false; with the default page 1 it is true.
                                        converter.convert(data, reqPageNum == 1, mLastAbsIndexInList, canSupportTopCard, getClickListener());
                                    } catch (Throwable throwable) {
                                        TLog.w(TAG, throwable);
                                    }
                                    // When the activity has been collected or is finishing,
                                    // neither onSuccess nor onFailed is called for this response.
                                    if (callBack != null && mActivity != null && mActivity.get() != null && !mActivity.get().isFinishing()) {
                                        mActivity.get().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (callBack != null) {
                                                        callBack.onSuccess(converter);
                                                    }
                                                } catch (Throwable throwable) {
                                                    TLog.w(TAG, throwable);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // The try keeps an exception from the caller's onFailed inside this
                            // listener, where it is logged.
                            try {
                                if (callBack != null) {
                                    callBack.onFailed(revertWhenFailed);
                                }
                            } catch (Throwable throwable) {
                                TLog.w(TAG, throwable);
                            }
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        if (callBack != null) {
                            callBack.onFailed(revertWhenFailed);
                        }
                    }
                })
                .setMethod(MethodEnum.POST)
                .call(GlobalSearchMainSearchResponse.class);
    }

    /**
     * Returns the activity itself when it implements ResultClickCallBack; a cleared reference or
     * any other activity gives null, which the converter receives as is.
     */
    private ResultClickCallBack getClickListener() {
        if (mActivity != null && mActivity.get() instanceof ResultClickCallBack) {
            return ((ResultClickCallBack) mActivity.get());
        }
        return null;
    }


    /**
     * Both methods are marked for the UI thread; onSuccess never gets null because the converter
     * is created before conversion is attempted.
     */
    public interface ResultCallBack {
        @UiThread
        void onSuccess(@NonNull ResultDataConverter data);

        @UiThread
        void onFailed(boolean revertWhenFailed);
    }
}
