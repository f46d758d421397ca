/**
 * Stand-in for the UI kit's TUrlImageView: an ImageView that loads a url. There is no network
 * here, so a url shows a plain placeholder (the placeholder resource, else light grey) and the
 * success listener then gets that placeholder as a small bitmap, on the main looper (written from
 * this module's calls).
 */
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

public class TUrlImageView extends ImageView {

    private static final int DEFAULT_PLACEHOLDER_COLOR = 0xFFEEEEEE;
    /** Side of the bitmap handed to the success listener, in px. */
    private static final int LOADED_BITMAP_SIZE = 40;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String mUrl;
    private int mPlaceHoldResId;
    private boolean mSkipAutoSize;
    private PhenixOptions mPhenixOptions;
    private IPhenixListener<SuccPhenixEvent> mSuccListener;
    private Runnable mPendingSucc;

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether the view keeps its own size instead of following the image; kept for the caller. */
    public void setSkipAutoSize(boolean skip) {
        mSkipAutoSize = skip;
    }

    public void setPlaceHoldImageResId(int resId) {
        mPlaceHoldResId = resId;
        if (!TextUtils.isEmpty(mUrl)) {
            setImageDrawable(placeholder());
        }
    }

    public void setPhenixOptions(PhenixOptions options) {
        mPhenixOptions = options;
    }

    /** The listener told of each successful load; returns this for chaining. */
    public TUrlImageView succListener(IPhenixListener<SuccPhenixEvent> listener) {
        mSuccListener = listener;
        return this;
    }

    /** Shows the placeholder for a url and reports the load; an empty url clears the image. */
    public void setImageUrl(String url) {
        if (mPendingSucc != null) {
            MAIN.removeCallbacks(mPendingSucc);
            mPendingSucc = null;
        }
        mUrl = url;
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        Drawable placeholder = placeholder();
        setImageDrawable(placeholder);
        final IPhenixListener<SuccPhenixEvent> listener = mSuccListener;
        if (listener == null) {
            return;
        }
        final BitmapDrawable loaded = toBitmapDrawable(placeholder);
        final String requested = url;
        mPendingSucc = new Runnable() {
            @Override
            public void run() {
                mPendingSucc = null;
                if (requested.equals(mUrl)) {
                    listener.onHappen(new SuccPhenixEvent(loaded, false));
                }
            }
        };
        MAIN.post(mPendingSucc);
    }

    private Drawable placeholder() {
        if (mPlaceHoldResId != 0) {
            try {
                Drawable drawable = getContext().getDrawable(mPlaceHoldResId);
                if (drawable != null) {
                    return drawable;
                }
            } catch (RuntimeException ignored) {
                // not a drawable or colour resource: fall back to the plain colour
            }
        }
        return new ColorDrawable(DEFAULT_PLACEHOLDER_COLOR);
    }

    private BitmapDrawable toBitmapDrawable(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(LOADED_BITMAP_SIZE, LOADED_BITMAP_SIZE, Bitmap.Config.ARGB_8888);
        Drawable copy = drawable.getConstantState() != null
                ? drawable.getConstantState().newDrawable(getResources()) : drawable;
        copy.setBounds(0, 0, LOADED_BITMAP_SIZE, LOADED_BITMAP_SIZE);
        copy.draw(new Canvas(bitmap));
        return new BitmapDrawable(getResources(), bitmap);
    }
}
