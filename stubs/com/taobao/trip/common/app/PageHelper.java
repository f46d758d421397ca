/**
 * Stand-in for the app framework's PageHelper: opens a page by name or link, or a page message
 * from FusionProtocolManager.parseURL (the Intent comes from PageIntents) (written from this
 * module's calls).
 */
package com.taobao.trip.common.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.router.PageIntents;

public class PageHelper {

    private static final PageHelper INSTANCE = new PageHelper();

    public static PageHelper getInstance() {
        return INSTANCE;
    }

    public void openPage(Context context, String page, Bundle bundle, TripBaseFragment.Anim anim) {
        openPage(true, context, page, bundle, anim, false);
    }

    /** The first and last flags (animation on, page-stack hint) change nothing here. */
    public void openPage(boolean animated, Context context, String page, Bundle bundle,
                         TripBaseFragment.Anim anim, boolean flag) {
        PageIntents.start(context, PageIntents.forUrl(page, bundle), PageIntents.NO_RESULT);
        if (anim == TripBaseFragment.Anim.none && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public void openPage(boolean animated, Context context, FusionMessage message, boolean flag) {
        PageIntents.start(context, PageIntents.forMessage(message), PageIntents.NO_RESULT);
    }
}
