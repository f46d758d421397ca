/**
 * Stand-in for the app framework's UIUtils (commonui.widget): dp conversion with a context's
 * density (written from this module's calls).
 */
package com.taobao.trip.commonui.widget;

import android.content.Context;

public class UIUtils {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
