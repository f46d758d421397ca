/*
 * Drives the search-suggestion panel under a search box. The text watcher attached by
 * addTextChangeListener reacts to every edit: it shows the home layout for empty text and the
 * suggestion layout otherwise, then calls request. request serves a query from a 30-entry cache of
 * converted results keyed by the exact text, or sends a POST with the query, the source name and
 * any known location. The response is converted on GlobalExecutorService, then posted back through
 * the list view to the UI thread. There it is cached, and it is shown only if the search bar still
 * holds the response's keyword. JumpManager receives the default jump URL and history text of
 * whatever result is shown, and a SugTrackUploader reports response code and render time for each
 * network request.
 */
package com.taobao.trip.globalsearch.modules.home;

import android.app.Activity;
import android.support.v4.util.LruCache;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.zenvelix.commonui.navbar.components.ZenvelixSearchComponent;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonservice.evolved.location.LocationVO;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseDataAdapter;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;
import com.taobao.trip.globalsearch.modules.home.components.data.SugBoxData;
import com.taobao.trip.globalsearch.modules.home.components.data.SugNormalData;
import com.taobao.trip.globalsearch.modules.home.data.JumpManager;
import com.taobao.trip.globalsearch.modules.home.data.SugDataConverter;
import com.taobao.trip.globalsearch.modules.home.data.SugTrackUploader;
import com.taobao.trip.globalsearch.modules.home.data.net.SearchSugData;
import com.taobao.trip.globalsearch.modules.home.data.net.SearchSugNet;
import com.taobao.trip.globalsearch.utils.RBBuilder;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class SugViewController {

    private static final String TAG = SugViewController.class.getSimpleName();
    /**
     * LruCache's default sizeOf counts each entry as 1, so at most 30 queries are kept, and the
     * least recently used one is evicted first.
     */
    private LruCache<String, SugDataConverter> mQueryCache = new LruCache<>(30);
    private LocationManager mLocationManager = LocationManager.getInstance();
    /**
     * Sent as the suggestion source with every network request, so it must be set before typing
     * starts for requests to carry it.
     */
    private String mSourceName = "";
    private JumpManager mJumpManager;
    /**
     * Passed into SugDataConverter.convert when a response is converted, so it should be set
     * before responses arrive.
     */
    private SugItemClickListener listener;

    private View mSugLayout;
    private View mHomeLayout;
    private RecyclerView mSugList;
    private BaseDataAdapter mSugAdapter;

    public SugViewController(Activity activity, JumpManager jumpManager) {
        mJumpManager = jumpManager;
        mSugLayout = activity.findViewById(R.id.global_search_home_sug_layout);
        mHomeLayout = activity.findViewById(R.id.global_search_home_main_info);
        mSugList = (RecyclerView) activity.findViewById(R.id.global_search_home_sug_list);
        mSugList.setLayoutManager(new LinearLayoutManager(activity));
        mSugAdapter = new BaseDataAdapter(mSugList);
        mSugList.setAdapter(mSugAdapter);
    }

    public void setSourceName(String name) {
        mSourceName = name;
    }
    public void setSugClickListener(SugItemClickListener l) {
        listener = l;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every edit, so each keystroke leads to a cache lookup or a network request.
            onTextChange(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Empty text only toggles the layouts: request returns at once, and the adapter keeps its last
     * data behind the hidden suggestion layout.
     */
    private void onTextChange(CharSequence text) {
        if(TextUtils.isEmpty(text)) {
            mHomeLayout.setVisibility(View.VISIBLE);
            mSugLayout.setVisibility(View.GONE);
        } else {
           mHomeLayout.setVisibility(View.GONE);
            mSugLayout.setVisibility(View.VISIBLE);
        }
        request(text.toString());
    }

    public void addTextChangeListener(ZenvelixSearchComponent searchView) {
        searchView.addTextChangeListener(mTextWatcher);
    }

    public void removeTextChangeListener(ZenvelixSearchComponent searchView) {
        searchView.removeTextChangeListener(mTextWatcher);
    }

    /**
     * Only non-empty text reaches the cache or the network.
     */
    private void request(final String text) {
        if(TextUtils.isEmpty(text)) { return; }
        // 读取缓存的结果
        SugDataConverter last = mQueryCache.get(text);
        // An entry whose list is null counts as a miss and is fetched again.
        if(last != null && last.getSugDataList() != null) {
            mJumpManager.setSearchBarUrl(last.getDefaultJumpUrl());
            mJumpManager.setHistoryText(last.getHistoryText());
            mSugAdapter.setData(last.getSugDataList());
            mSugAdapter.notifyDataSetChanged();
        } else {
            // Cleared before the call so the search bar does not keep the jump URL and history
            // text of a previous query while this one is pending.
            mJumpManager.setSearchBarUrl(null);
            mJumpManager.setHistoryText(null);
            // One uploader per request, shared by whichever callback fires, so the response code
            // and render time belong to this query.
            final SugTrackUploader uploader = new SugTrackUploader(text);
            SearchSugNet.SearchSugRequest request = new SearchSugNet.SearchSugRequest();
            request.setQuery(text);
            LocationVO locationVO = mLocationManager.getLocation();
            // Without a location, only the query and the source are sent.
            if(locationVO != null) {
                request.setBuyerLocation(locationVO.getCity());
                request.setLon(String.valueOf(locationVO.getLongtitude()));
                request.setLat(String.valueOf(locationVO.getLatitude()));
            }
            request.setSugSource(mSourceName);
            RBBuilder.createRequest(request)
                    .addListener(new IRemoteBaseListener() {
                        @Override
                        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                            // 回调监听
                            uploader.setResponseCode(mtopResponse.getResponseCode());
                            // Conversion runs off the UI thread, and the result is handed back
                            // through mSugList.post.
                            GlobalExecutorService.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // For any other response type nothing is posted, so this
                                    // success path uploads no tracking.
                                    if(baseOutDo instanceof SearchSugNet.SearchSugResponse) {
                                        final SugDataConverter converter = new SugDataConverter();
                                        final SearchSugData data = ((SearchSugNet.SearchSugResponse) baseOutDo).getData();
                                        try {
                                            // A conversion failure is only logged, and the
                                            // converter is still cached and posted below.
                                            converter.convert(data, listener);
                                        } catch (Throwable t) {
                                            TLog.w(TAG, t);
                                        }
                                        mSugList.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Cached under the text sent, not the keyword echoed
                                                    // by the server, so the next lookup for this text
                                                    // hits.
                                                    mQueryCache.put(text, converter);
                                                    // 发送返回后，刷新页面
                                                    if(TextUtils.equals(mJumpManager.getSearchBarText(), data.getRequestKeyword())) {
                                                        mJumpManager.setSearchBarUrl(converter.getDefaultJumpUrl());
                                                        mJumpManager.setHistoryText(converter.getHistoryText());
                                                        mHomeLayout.setVisibility(View.GONE);
                                                        mSugLayout.setVisibility(View.VISIBLE);
                                                        mSugAdapter.setData(converter.getSugDataList());
                                                        mSugAdapter.notifyDataSetChanged();
                                                    }
                                                } catch (Throwable t) {
                                                    TLog.w(TAG, t);
                                                }
                                                // Runs whether or not the result was displayed, so
                                                // every converted response is reported once.
                                                uploader.setRenderTime().upload();
                                            }
                                        });
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(int i, MtopResponse mtopResponse, Object o) {
                            // 回调监听
                            uploader.setResponseCode(mtopResponse.getResponseCode()).upload();
                        }

                        @Override
                        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                            // 回调监听
                            uploader.setResponseCode(mtopResponse.getResponseCode()).upload();
                        }

                    })
                    .setMethod(MethodEnum.POST)
                    .call(SearchSugNet.SearchSugResponse.class);
        }
    }

    /**
     * Click callbacks for the three kinds of suggestion content: normal items, box items and tags.
     */
    public static interface SugItemClickListener {

        void onItemClick(View itemView, SugNormalData normalData);

        void onItemClick(View itemView, SugBoxData boxData);

        void onTagClick(View itemView, TagCommonData data);
    }
}
