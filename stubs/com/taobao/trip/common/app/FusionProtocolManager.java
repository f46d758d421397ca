/**
 * Stand-in for the app framework's FusionProtocolManager: reads a page link into a page message
 * (service = the link's scheme, action = the page name, params = the query parameters). An
 * http(s) link is the web view page "act_webview" with the param "url"; a plain name is a "page"
 * link (written from this module's calls).
 */
package com.taobao.trip.common.app;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.router.PageIntents;

public class FusionProtocolManager {

    /** Null for an empty link or one without a page name. */
    public static FusionMessage parseURL(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return null;
        }
        url = url.trim();
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            FusionMessage message = new FusionMessage(PageIntents.SCHEME_PAGE, PageIntents.PAGE_WEBVIEW);
            message.setParam(PageIntents.EXTRA_URL, url);
            return message;
        }
        if (!url.contains("://")) {
            url = PageIntents.SCHEME_PAGE + "://" + url;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical() || TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        FusionMessage message = new FusionMessage(uri.getScheme(), uri.getHost());
        for (String name : uri.getQueryParameterNames()) {
            message.setParam(name, uri.getQueryParameter(name));
        }
        return message;
    }
}
