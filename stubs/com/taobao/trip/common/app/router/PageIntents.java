/**
 * Part of the stand-in page router (no counterpart in the app framework's API): the one place
 * that turns a page link, a page name or a page message into an Intent and starts it. Nav,
 * NavHelper, PageHelper and TripBaseFragment all go through here (written from this module's
 * calls).
 *
 * - "page://NAME?k=v" and "zenvelix://NAME?k=v" become ACTION_VIEW with data "page://NAME" or
 *   "zenvelix://NAME" (the scheme given is kept), the query parameters as string extras;
 * - a plain page name "NAME" becomes page://NAME;
 * - an http(s) URL becomes page://act_webview with the URL in the extra "url";
 * - the given Bundle's extras are added last (they win over query parameters of the same name).
 * The Intent is bound to the app's own package; the module's pages answer through the intent
 * filters of the manifest.
 */
package com.taobao.trip.common.app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.util.TLog;

import java.util.Map;

public final class PageIntents {

    public static final String SCHEME_PAGE = "page";
    public static final String PAGE_WEBVIEW = "act_webview";
    public static final String EXTRA_URL = "url";
    /** No request code: start the page without waiting for a result. */
    public static final int NO_RESULT = -1;

    private static final String TAG = "PageIntents";

    private PageIntents() {
    }

    /** A page link, an http(s) URL or a plain page name; null for an empty one. */
    public static Intent forUrl(String url, Bundle extras) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        url = url.trim();
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            Intent intent = forPage(SCHEME_PAGE, PAGE_WEBVIEW, null);
            intent.putExtra(EXTRA_URL, url);
            addExtras(intent, extras);
            return intent;
        }
        if (!url.contains("://")) {
            url = SCHEME_PAGE + "://" + url;
        }
        Uri uri = Uri.parse(url);
        Intent intent;
        if (uri.isHierarchical() && uri.getAuthority() != null) {
            Uri.Builder data = new Uri.Builder().scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority());
            if (!TextUtils.isEmpty(uri.getEncodedPath())) {
                data.encodedPath(uri.getEncodedPath());
            }
            intent = new Intent(Intent.ACTION_VIEW, data.build());
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        addExtras(intent, extras);
        return intent;
    }

    /** scheme://name with the extras. */
    public static Intent forPage(String scheme, String name, Bundle extras) {
        Uri data = new Uri.Builder()
                .scheme(TextUtils.isEmpty(scheme) ? SCHEME_PAGE : scheme)
                .encodedAuthority(name == null ? "" : name)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, data);
        addExtras(intent, extras);
        return intent;
    }

    /**
     * A page message made by FusionProtocolManager.parseURL: its service is the scheme, its
     * action the page name and its params the extras (text, text arrays, or other values as text).
     */
    public static Intent forMessage(FusionMessage message) {
        if (message == null || TextUtils.isEmpty(message.getActionName())) {
            return null;
        }
        Intent intent = forPage(message.getService(), message.getActionName(), null);
        for (Map.Entry<String, Object> e : message.getParams().entrySet()) {
            Object v = e.getValue();
            if (v instanceof String[]) {
                intent.putExtra(e.getKey(), (String[]) v);
            } else if (v != null) {
                intent.putExtra(e.getKey(), v.toString());
            }
        }
        return intent;
    }

    /**
     * Starts the page from a context: for a result when requestCode >= 0 and the context is an
     * Activity, else as a plain start.
     */
    public static void start(Context context, Intent intent, int requestCode) {
        if (context == null || intent == null) {
            TLog.w(TAG, "nothing to open: context=" + context + " intent=" + intent);
            return;
        }
        bindPackage(context, intent);
        TLog.d(TAG, "open " + intent.getData() + " extras=" + intent.getExtras() + " requestCode=" + requestCode);
        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Starts the page from a fragment; with requestCode >= 0 through the fragment, so the result
     * comes back to the fragment's onActivityResult.
     */
    public static void start(Fragment fragment, Intent intent, int requestCode) {
        Activity activity = fragment == null ? null : fragment.getActivity();
        if (activity == null || intent == null) {
            TLog.w(TAG, "nothing to open from fragment " + fragment + ": intent=" + intent);
            return;
        }
        if (requestCode < 0) {
            start(activity, intent, NO_RESULT);
            return;
        }
        bindPackage(activity, intent);
        TLog.d(TAG, "open " + intent.getData() + " extras=" + intent.getExtras() + " requestCode=" + requestCode);
        fragment.startActivityForResult(intent, requestCode);
    }

    private static void bindPackage(Context context, Intent intent) {
        if (intent.getComponent() == null && intent.getPackage() == null) {
            intent.setPackage(context.getPackageName());
        }
    }

    private static void addExtras(Intent intent, Bundle extras) {
        if (extras != null) {
            intent.putExtras(extras);
        }
    }
}
