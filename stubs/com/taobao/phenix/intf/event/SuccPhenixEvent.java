/**
 * Stand-in for the image loader's SuccPhenixEvent, keeping its short names: a() is the loaded
 * drawable, f() tells an intermediate (not final) image (written from this module's calls).
 */
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;

public class SuccPhenixEvent {

    private final BitmapDrawable mDrawable;
    private final boolean mIntermediate;

    public SuccPhenixEvent(BitmapDrawable drawable, boolean intermediate) {
        mDrawable = drawable;
        mIntermediate = intermediate;
    }

    /** The loaded image. */
    public BitmapDrawable a() {
        return mDrawable;
    }

    /** True for an intermediate image, such as a low-resolution preview. */
    public boolean f() {
        return mIntermediate;
    }
}
