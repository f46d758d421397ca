/**
 * Stand-in for the UI kit's ZenvelixImageView: an ImageView whose setImageUrl shows a plain
 * placeholder, since there is no network here (written from this module's calls).
 */
package com.zenvelix.commonui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZenvelixImageView extends ImageView {

    /** Light grey shown for a url when no placeholder resource was given. */
    static final int DEFAULT_PLACEHOLDER_COLOR = 0xFFEEEEEE;

    private int mPlaceHoldResId;
    private String mImageUrl;

    public ZenvelixImageView(Context context) {
        super(context);
    }

    public ZenvelixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZenvelixImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlaceHoldImageResId(int resId) {
        mPlaceHoldResId = resId;
    }

    /** Shows the placeholder for a url; an empty url clears the image. */
    public void setImageUrl(String url) {
        mImageUrl = url;
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        setImageDrawable(placeholder(getContext(), mPlaceHoldResId));
    }

    /** The url last given to setImageUrl. */
    public String getImageUrl() {
        return mImageUrl;
    }

    static Drawable placeholder(Context context, int resId) {
        if (resId != 0) {
            try {
                Drawable drawable = context.getDrawable(resId);
                if (drawable != null) {
                    return drawable;
                }
            } catch (RuntimeException ignored) {
                // not a drawable or colour resource: fall back to the plain colour
            }
        }
        return new ColorDrawable(DEFAULT_PLACEHOLDER_COLOR);
    }
}
