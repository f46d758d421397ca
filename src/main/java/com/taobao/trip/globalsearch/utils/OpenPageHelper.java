/*
 * Thin wrappers over PageHelper that open a page either from a link parsed as a fusion URL or from
 * a page id with a bundle and a slide animation. Both do nothing for a null context.
 */
package com.taobao.trip.globalsearch.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.PageHelper;
import com.taobao.trip.common.app.TripBaseFragment;

public class OpenPageHelper {

    public static void openPage(Context context, String href) {
        if (context != null) {
            FusionMessage message = FusionProtocolManager.parseURL(href);
            PageHelper.getInstance().openPage(true, context, message, true);
        }
    }
    public static void openPage(Context context, String pageId, Bundle bundle) {
        if (context != null) {
            PageHelper.getInstance().openPage(true, context, pageId, bundle, TripBaseFragment.Anim.slide, true);
        }
    }
    /**
     * Returns href unless it is null or empty, in which case it returns defaultHref.
     */
    public static  String getHref(String href, String defaultHref) {
        if (!TextUtils.isEmpty(href)) {
            return href;
        } else {
            return defaultHref;
        }
    }
}
