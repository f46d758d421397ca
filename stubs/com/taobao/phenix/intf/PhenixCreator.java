/**
 * Stand-in for the image loader's load request (the type Phenix.a(String) returns), keeping its
 * short names: a(processors) adds bitmap processors, a(imageView) shows the result in a view.
 * There is no network here, so the result is a plain light-grey placeholder bitmap run through the
 * processors (written from this module's calls).
 */
package com.taobao.phenix.intf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhenixCreator {

    /** Side of the placeholder bitmap, in px. */
    private static final int PLACEHOLDER_SIZE = 40;
    private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;

    private final String mUrl;
    private final List<BitmapProcessor> mProcessors = new ArrayList<>();

    PhenixCreator(String url) {
        mUrl = url;
    }

    /** Adds processors applied, in order, to the loaded bitmap. */
    public PhenixCreator a(BitmapProcessor[] processors) {
        if (processors != null) {
            mProcessors.addAll(Arrays.asList(processors));
        }
        return this;
    }

    /** Shows the load in the view: the placeholder for a url, nothing for an empty one. */
    public PhenixTicket a(ImageView imageView) {
        PhenixTicket ticket = new PhenixTicket(mUrl);
        if (imageView == null) {
            return ticket;
        }
        if (TextUtils.isEmpty(mUrl)) {
            imageView.setImageDrawable(null);
            return ticket;
        }
        Bitmap bitmap = Bitmap.createBitmap(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PLACEHOLDER_COLOR);
        for (BitmapProcessor processor : mProcessors) {
            if (processor != null && bitmap != null) {
                bitmap = processor.process(bitmap);
            }
        }
        imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), bitmap));
        return ticket;
    }
}
