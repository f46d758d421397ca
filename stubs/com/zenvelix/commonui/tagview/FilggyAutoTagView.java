/**
 * Stand-in for the UI kit's auto tag view: a flow layout that takes one view per item from its
 * BaseTagAdapter, fills each line from the left and wraps to the next, and shows at most
 * setMaxLine lines (written from this module's calls).
 */
package com.zenvelix.commonui.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class FilggyAutoTagView extends ViewGroup {

    private BaseTagAdapter<?> mAdapter;
    /** Lines shown at most; 0 or less means no limit. */
    private int mMaxLine;
    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;
    private int[] mLefts = new int[0];
    private int[] mTops = new int[0];
    private boolean[] mPlaced = new boolean[0];

    public FilggyAutoTagView(Context context) {
        this(context, null);
    }

    public FilggyAutoTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilggyAutoTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mHorizontalSpacing = (int) (8 * density + 0.5f);
        mVerticalSpacing = (int) (8 * density + 0.5f);
    }

    public void setAdapter(BaseTagAdapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.detach(this);
        }
        mAdapter = adapter;
        removeAllViews();
        if (adapter != null) {
            adapter.attach(this);
        }
        onAdapterDataChanged();
    }

    public void setMaxLine(int maxLine) {
        if (mMaxLine != maxLine) {
            mMaxLine = maxLine;
            requestLayout();
            invalidate();
        }
    }

    public int getHorizontalSpacing() {
        return mHorizontalSpacing;
    }

    /** Asks the adapter for every item's view again, reusing the view each position had. */
    void onAdapterDataChanged() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = mAdapter.getView(old, i, this);
            if (view == old) {
                continue;
            }
            if (old != null) {
                removeViewAt(i);
            }
            if (view == null) {
                // keep the positions in step with an empty placeholder
                view = new View(getContext());
                view.setVisibility(GONE);
            }
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            addView(view, i);
        }
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingRight();

        int count = getChildCount();
        if (mLefts.length < count) {
            mLefts = new int[count];
            mTops = new int[count];
            mPlaced = new boolean[count];
        }
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int line = 1;
        int usedWidth = 0;
        int shown = 0;
        boolean full = false;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            mPlaced[i] = false;
            if (full || child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            boolean lineStart = x == getPaddingLeft();
            if (!lineStart && x + w > maxRight) {
                // wrap to a new line
                if (mMaxLine > 0 && line >= mMaxLine) {
                    full = true;
                    continue;
                }
                line++;
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            mPlaced[i] = true;
            mLefts[i] = x + lp.leftMargin;
            mTops[i] = y + lp.topMargin;
            x += w;
            usedWidth = Math.max(usedWidth, x);
            x += mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
            shown++;
        }

        int contentHeight = shown == 0 ? getPaddingTop() : y + lineHeight;
        int height = contentHeight + getPaddingBottom();
        int width = usedWidth + getPaddingRight();
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = Math.min(getChildCount(), mPlaced.length);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i >= count || !mPlaced[i]) {
                // past the last allowed line: no room, nothing drawn
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(mLefts[i], mTops[i], mLefts[i] + child.getMeasuredWidth(),
                    mTops[i] + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
