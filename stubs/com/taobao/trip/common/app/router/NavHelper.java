/**
 * Stand-in for the app framework's NavHelper: opens a page link or page name (see PageIntents)
 * (written from this module's calls).
 */
package com.taobao.trip.common.app.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class NavHelper {

    public enum Anim {
        none, slide
    }

    public static void openPage(Context context, String url, Bundle bundle, Anim anim) {
        PageIntents.start(context, PageIntents.forUrl(url, bundle), PageIntents.NO_RESULT);
        if (anim == Anim.none && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
