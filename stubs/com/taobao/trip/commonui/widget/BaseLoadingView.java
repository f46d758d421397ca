/**
 * Stand-in for the app framework's BaseLoadingView: a spinning arc shown while something loads,
 * in a small or a normal size (written from this module's calls).
 */
package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class BaseLoadingView extends View {

    /** Sizes other than the normal one. */
    public enum LoadingMode {
        SMALL
    }

    private static final int SMALL_SIZE_DP = 20;
    private static final int DEFAULT_SIZE_DP = 36;
    /** One turn per this many ms. */
    private static final long TURN_MS = 1000;
    private static final long FRAME_MS = 50;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    /** Null for the normal size. */
    private LoadingMode mMode;

    public BaseLoadingView(Context context) {
        this(context, null);
    }

    public BaseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(0xFFFFC900);
        applyMode();
    }

    public void setLoadingMode(LoadingMode mode) {
        mMode = mode;
        applyMode();
        requestLayout();
        invalidate();
    }

    private void applyMode() {
        mPaint.setStrokeWidth(dp(mMode == LoadingMode.SMALL ? 2 : 3));
    }

    private int sizePx() {
        return dp(mMode == LoadingMode.SMALL ? SMALL_SIZE_DP : DEFAULT_SIZE_DP);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = sizePx();
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float side = Math.min(Math.min(w, h), sizePx()) - mPaint.getStrokeWidth();
        if (side <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        mArcBounds.set(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
        float start = (SystemClock.uptimeMillis() % TURN_MS) * 360f / TURN_MS;
        canvas.drawArc(mArcBounds, start, 270, false, mPaint);
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
