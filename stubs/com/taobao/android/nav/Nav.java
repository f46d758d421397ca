/**
 * Stand-in for the navigation library's Nav: opens scheme://host with the given extras, for a
 * result when asked (the Intent comes from PageIntents) (written from this module's calls).
 */
package com.taobao.android.nav;

import android.content.Context;
import android.os.Bundle;

import com.taobao.trip.common.app.router.PageIntents;

public class Nav {

    private final Context mContext;
    private Bundle mExtras;
    private int mRequestCode = PageIntents.NO_RESULT;

    private Nav(Context context) {
        mContext = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public Nav withExtras(Bundle extras) {
        mExtras = extras;
        return this;
    }

    public Nav forResult(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    /** Starts the page; false when there is nothing to start from or to. */
    public boolean toUri(NavUri uri) {
        if (mContext == null || uri == null) {
            return false;
        }
        PageIntents.start(mContext, PageIntents.forPage(uri.getScheme(), uri.getHost(), mExtras), mRequestCode);
        return true;
    }
}
