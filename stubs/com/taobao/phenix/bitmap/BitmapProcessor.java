/**
 * Stand-in for the image loader's BitmapProcessor: a step that turns a loaded bitmap into the one
 * shown (written from this module's calls).
 */
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface BitmapProcessor {

    /** Returns the processed bitmap; it may be the source itself. */
    Bitmap process(Bitmap source);
}
