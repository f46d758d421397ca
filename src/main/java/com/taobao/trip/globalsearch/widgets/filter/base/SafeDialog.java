/*
 * A Dialog whose show() and dismiss() do nothing once its Activity is finishing. It keeps its own
 * copy of the context only as a weak reference.
 */
package com.taobao.trip.globalsearch.widgets.filter.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;

public class SafeDialog extends Dialog {
    private WeakReference<Context> mContext = null;

    public SafeDialog(Context context) {
        super(context);
        mContext = new WeakReference<Context>(context);
    }


    public SafeDialog(Context context, int theme) {
        super(context, theme);
        mContext = new WeakReference<Context>(context);
    }

    protected SafeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = new WeakReference<Context>(context);
    }

    /**
     * Only an Activity can report finishing; a non-Activity context, or one already collected,
     * counts as not finishing.
     */
    public boolean isActivityFinishing() {
        Context context = mContext.get();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing();
        }
        return false;
    }

    @Override
    public void show() {
        // When the Activity is finishing or the context has been collected, the call is dropped
        // silently; dismiss() below follows the same rule.
        if (getHoldActivity() != null) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (getHoldActivity() != null) {
            super.dismiss();
        }
    }

    /**
     * 获取context，如果activity有被finish，则返回null
     */
    public Context getHoldActivity() {
        // A collected context also yields null here: isActivityFinishing returns false for it, and
        // get() then returns null.
        if (mContext != null && !isActivityFinishing()) {
            return mContext.get();
        }
        return null;
    }

}
