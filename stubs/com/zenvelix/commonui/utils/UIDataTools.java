/** Stand-in for the UI kit's UIDataTools: dp conversion and screen size from the display metrics (written from this module's calls). */
package com.zenvelix.commonui.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIDataTools {

    private UIDataTools() {
    }

    public static int dip2px(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    public static int dip2px(Context context, float dp) {
        float density = metrics(context).density;
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
