package com.taobao.trip.globalsearch.modules.home.data;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenvelix.commonui.navbar.components.ZenvelixSearchComponent;
import com.taobao.android.nav.Nav;
import com.taobao.android.nav.NavUri;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.globalsearch.utils.OpenPageUtil;

import java.util.Map;

public class JumpManager {

    private static final String TAG = JumpManager.class.getSimpleName();
    private Bundle optionBundle = null;
    private String mHitText;
    private String mEmptyDefaultUrl;
    private String searchBarUrl;
    private String mHistoryText;
    private ZenvelixSearchComponent mSearchComponent;

    public void gotoPage(Activity activity, String url, int requestCode) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = optionBundle;
        if (url.startsWith("page://")) {
            Uri uri = Uri.parse(url);
            try {
                String params = uri.getQueryParameter("params");
                // params must parse to a JSON object of string values; for example,
                // params={"a":"1"} puts a=1 into the extras. Any other value ends in the catch
                // block.
                Map<String, String> parmMap = (Map<String, String>) JSON.parse(params);
                for (Map.Entry<String, String> entry : parmMap.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                Nav.from(activity).forResult(requestCode).withExtras(bundle).toUri(NavUri.scheme("page").host(uri.getHost()));
                activity.overridePendingTransition(0, 0);
                return;
            } catch (Throwable e) {
                TLog.w(TAG, e);
                OpenPageUtil.openValidUrlCenter(activity, url);
            }
        } else {
            bundle.putString("url", url);
            Nav.from(activity).forResult(requestCode).withExtras(bundle).toUri(NavUri.scheme("page").host("act_webview"));
        }
        activity.overridePendingTransition(0, 0);
    }

    public void setOptionBundle(Bundle bundle) {
        optionBundle = bundle;
    }

    /**
     * Nothing changes unless both values are non-empty. The hint is stored even when no component
     * is attached, so setSearchComponent can apply it later.
     */
    public void setEmptyDefaultInfo(String hintText, String defaultUrl) {
        if (TextUtils.isEmpty(hintText) || TextUtils.isEmpty(defaultUrl)) {
            return;
        }
        mHitText = hintText;
        if (null != mSearchComponent) {
            mSearchComponent.setSearchHintText(mHitText);
        }
        mEmptyDefaultUrl = defaultUrl;
    }

    public String getSearchBarHitText() {
        CharSequence seq = mSearchComponent.getSearchHintText();
        return !TextUtils.isEmpty(seq) ? seq.toString() : "";
    }

    public void setSearchBarUrl(String searchBarUrl) {
        this.searchBarUrl = searchBarUrl;
    }

    public String getSearchBarText() {
        CharSequence seq = mSearchComponent.getSearchText();
        return !TextUtils.isEmpty(seq) ? seq.toString() : "";
    }

    public String getHistoryText() {
        return mHistoryText;
    }

    public void setHistoryText(String historyText) {
        this.mHistoryText = historyText;
    }

    public String getSearchBarUrl() {
        return searchBarUrl;
    }

    public String getEmptyDefaultUrl() {
        return mEmptyDefaultUrl;
    }

    /**
     * Applies any stored hint text to the newly attached component.
     */
    public void setSearchComponent(ZenvelixSearchComponent mSearchComponent) {
        this.mSearchComponent = mSearchComponent;
        if (null != mSearchComponent && !TextUtils.isEmpty(mHitText)) {
            mSearchComponent.setSearchHintText(mHitText);
        }
    }
}
