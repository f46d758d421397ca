/*
 * Draws its image through a circular clip centred in the view, with a radius of half the shorter
 * side, so the corners outside the circle stay blank. All the work is in onDraw; the three
 * constructors only pass through to the superclass.
 */
package com.taobao.trip.globalsearch.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.zenvelix.commonui.widget.ZenvelixImageView;

/**
 * An image view that shows its picture clipped to the largest circle that fits.
 */
public class CircleImageView extends ZenvelixImageView {

    /**
     * Reused on every draw, so onDraw allocates nothing.
     */
    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // reset is needed because addCircle appends to the path. Example: a 200 by 100 view gives
        // centre (100, 50) and radius 50.
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore limit the clip to the superclass's drawing of this view.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
