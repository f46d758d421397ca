/**
 * Stand-in for the UI kit's ZenvelixRoundCornerImageView: an ImageView clipped to rounded
 * corners whose setImageUrl shows a plain placeholder, since there is no network here (written
 * from this module's calls).
 */
package com.zenvelix.commonui.roundrect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZenvelixRoundCornerImageView extends ImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;
    private int mPlaceholderResId;
    private String mImageUrl;

    public ZenvelixRoundCornerImageView(Context context) {
        this(context, null);
    }

    public ZenvelixRoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZenvelixRoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = 6 * context.getResources().getDisplayMetrics().density;
    }

    public void setPlaceholder(int resId) {
        mPlaceholderResId = resId;
    }

    /** Shows the placeholder for a url; an empty url clears the image. */
    public void setImageUrl(String url) {
        mImageUrl = url;
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        Drawable drawable = null;
        if (mPlaceholderResId != 0) {
            try {
                drawable = getContext().getDrawable(mPlaceholderResId);
            } catch (RuntimeException ignored) {
                // not a drawable resource: fall back to the plain colour
            }
        }
        setImageDrawable(drawable != null ? drawable : new ColorDrawable(0xFFEEEEEE));
    }

    /** The url last given to setImageUrl. */
    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
