/**
 * Stand-in for the UI kit's ZenvelixBarShadowView: a thin gradient shadow under a bar that is
 * shown or hidden through its alpha (at once, no fade) (written from this module's calls).
 */
package com.zenvelix.commonui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class ZenvelixBarShadowView extends View {

    private final int mShadowHeight;

    public ZenvelixBarShadowView(Context context) {
        this(context, null);
    }

    public ZenvelixBarShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZenvelixBarShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShadowHeight = Math.max(1, (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f));
        GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x22000000, 0x00000000});
        setBackground(shadow);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : mShadowHeight;
        setMeasuredDimension(width, height);
    }

    /** Shows the shadow when show is true. */
    public void setShadowShow(boolean show) {
        if (show) {
            setVisibility(VISIBLE);
            setAlpha(1f);
        }
    }

    /** Hides the shadow (alpha 0, the view keeps its place) when hide is true. */
    public void setShadowHide(boolean hide) {
        if (hide) {
            setAlpha(0f);
        }
    }
}
