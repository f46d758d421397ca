/*
 * A PopupWindow whose overridden show methods do nothing unless its context is an Activity that is
 * not finishing. The context is held through a weak reference taken from the constructor argument
 * or from the content view. On API 24 and later, the four-argument showAsDropDown replaces
 * drop-down placement with showAtLocation on the Activity's decor view and sizes the popup to
 * reach the screen bottom.
 */
package com.taobao.trip.globalsearch.widgets.filter.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/**
 * 仅在Activity未finish时才会显示的PopupWindow
 */
public class SafePopupWindow extends PopupWindow {

    /**
     * A non-Activity context, such as an application context, makes the show calls do nothing. The
     * one exception is the four-argument drop-down below API 24, which goes to the platform
     * without this check.
     */
    private WeakReference<Context> mContext = null;

    public SafePopupWindow(Context context) {
        super(context);
        mContext = new WeakReference<Context>(context);
    }

    public SafePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = new WeakReference<Context>(context);
    }

    public SafePopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = new WeakReference<Context>(context);
    }

    /**
     * The context is read from contentView, so contentView must not be null for either of these
     * two constructors.
     */
    public SafePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        mContext = new WeakReference<Context>(contentView.getContext());
    }

    public SafePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        mContext = new WeakReference<Context>(contentView.getContext());
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        Context context = mContext.get();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                super.showAtLocation(parent, gravity, x, y);
            }
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        Context context = mContext.get();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                super.showAsDropDown(anchor);
            }
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        Context context = mContext.get();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                super.showAsDropDown(anchor, xoff, yoff);
            }
        }
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        int[] outLocation = new int[2];
        // Below API 24 the call goes straight to the platform, skipping the Activity check the
        // other show methods make.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context context = mContext.get();
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    // 从API 24起改为在锚点下方手动定位，高度填满到屏幕底部
                    anchor.getLocationInWindow(outLocation);
                    // Height = display height − anchor top in window − anchor height − yoff.
                    // Example: display 1920, anchor top 200, anchor height 100 and yoff 0 give
                    // 1620. The gravity argument is not used on this path.
                    int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() - outLocation[1] - anchor.getHeight() - yoff;
                    super.setHeight(height);
                    // Drawn relative to the decor view with no gravity: x is xoff, and y is the
                    // anchor's bottom edge plus yoff.
                    super.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, xoff, outLocation[1]
                            + anchor.getHeight() + yoff);
                }
            }
        } else {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }

}
