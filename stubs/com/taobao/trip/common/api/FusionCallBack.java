/**
 * Stand-in for the app framework's FusionCallBack: hears a FusionMessage start, finish, fail or
 * be cancelled. An owner (a fragment) may be given; once that fragment has left its activity the
 * bus stops delivering to it (written from this module's calls).
 */
package com.taobao.trip.common.api;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class FusionCallBack {

    private final Object mOwner;

    public FusionCallBack() {
        this(null);
    }

    public FusionCallBack(Object owner) {
        mOwner = owner;
    }

    public void onStart() {
    }

    public void onFinish(FusionMessage message) {
    }

    public void onFailed(FusionMessage message) {
    }

    public void onCancel() {
    }

    /** True when the owning fragment has no live activity any more. */
    boolean isOwnerGone() {
        if (mOwner instanceof Fragment) {
            Activity activity = ((Fragment) mOwner).getActivity();
            return activity == null || activity.isDestroyed();
        }
        if (mOwner instanceof Activity) {
            return ((Activity) mOwner).isDestroyed();
        }
        return false;
    }
}
