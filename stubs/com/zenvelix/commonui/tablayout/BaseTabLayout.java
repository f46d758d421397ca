/**
 * Stand-in for the tab layout kit's BaseTabLayout: a horizontally scrolling row of tabs with an
 * indicator under the selected one. A tap asks the ITabClickListener first and, when it does not
 * consume the tap, selects the tab (written from this module's calls).
 */
package com.zenvelix.commonui.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenvelix.commonui.tablayout.impl.ITabClickListener;

import java.util.ArrayList;
import java.util.List;

public class BaseTabLayout extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    public static final int GRAVITY_FILL = 0;
    public static final int GRAVITY_CENTER = 1;

    static final int DEFAULT_INDICATOR_COLOR = 0xFFFFC900;

    private final TabStrip mTabStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private int mMode = MODE_FIXED;
    private int mGravity = GRAVITY_FILL;
    private int mSelected = -1;
    private ITabClickListener mTabClickListener;

    public BaseTabLayout(Context context) {
        this(context, null);
    }

    public BaseTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        applyModeAndGravity();
    }

    /** 0: tabs keep their width and the row scrolls; 1: tabs share the width. */
    public void setTabMode(int mode) {
        mMode = mode;
        applyModeAndGravity();
    }

    /** 0: tabs fill the row; 1: tabs are centred. */
    public void setTabGravity(int gravity) {
        mGravity = gravity;
        applyModeAndGravity();
    }

    public void setTabClickListener(ITabClickListener listener) {
        mTabClickListener = listener;
    }

    public void setSelectedIndicatorColor(int color) {
        mTabStrip.mPaint.setColor(color);
        mTabStrip.invalidate();
    }

    /** Makes a tab showing view; add it with addTab. */
    public Tab newTab(View view) {
        return new Tab(view);
    }

    public void addTab(final Tab tab) {
        mTabs.add(tab);
        tab.mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(tab);
            }
        });
        mTabStrip.addView(tab.mView, tabLayoutParams());
        if (mSelected < 0) {
            selectTab(0);
        }
    }

    public void removeAllTabs() {
        mTabs.clear();
        mTabStrip.removeAllViews();
        mSelected = -1;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    /** Selects the tab at index and moves the indicator and the row to it. */
    public void selectTab(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        int old = mSelected;
        mSelected = index;
        if (old != index) {
            if (old >= 0 && old < mTabs.size()) {
                onTabSelectedChanged(mTabs.get(old), false);
            }
            onTabSelectedChanged(mTabs.get(index), true);
        }
        setIndicatorPosition(index, 0f);
        scrollToTab(index);
    }

    /** Places the indicator offset of the way from tab position to the next one. */
    protected void setIndicatorPosition(int position, float offset) {
        mTabStrip.mPosition = position;
        mTabStrip.mOffset = offset;
        mTabStrip.invalidate();
    }

    /** A tab was tapped: the listener may consume it, otherwise the tab is selected. */
    protected void onTabClicked(Tab tab) {
        int index = mTabs.indexOf(tab);
        if (index < 0) {
            return;
        }
        if (mTabClickListener != null && mTabClickListener.onTabItemClick(index, tab)) {
            return;
        }
        onTabChosen(index);
    }

    /** A tap chose the tab at index; selects it. */
    protected void onTabChosen(int index) {
        selectTab(index);
    }

    /** Called when a tab becomes selected or unselected. */
    protected void onTabSelectedChanged(Tab tab, boolean selected) {
        tab.mView.setSelected(selected);
    }

    private void scrollToTab(final int index) {
        if (mMode != MODE_SCROLLABLE) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                View child = mTabStrip.getChildAt(index);
                if (child != null) {
                    int target = child.getLeft() + child.getWidth() / 2 - getWidth() / 2;
                    smoothScrollTo(Math.max(0, target), 0);
                }
            }
        });
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        if (mMode == MODE_FIXED) {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void applyModeAndGravity() {
        mTabStrip.setGravity(mGravity == GRAVITY_CENTER && mMode == MODE_SCROLLABLE
                ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
        requestLayout();
    }

    /** One tab: its view and a tag (the holder of its views). */
    public static class Tab {
        private final View mView;
        private Object mTag;

        Tab(View view) {
            mView = view;
        }

        public Object getTag() {
            return mTag;
        }

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }
    }

    /** The row of tab views; draws the indicator under the selected tab. */
    private static class TabStrip extends LinearLayout {
        final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final RectF mRect = new RectF();
        final int mIndicatorWidth;
        final int mIndicatorHeight;
        int mPosition = -1;
        float mOffset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            float density = context.getResources().getDisplayMetrics().density;
            mIndicatorWidth = (int) (20 * density + 0.5f);
            mIndicatorHeight = (int) (3 * density + 0.5f);
            setMinimumHeight((int) (40 * density + 0.5f));
            mPaint.setColor(DEFAULT_INDICATOR_COLOR);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            View tab = mPosition >= 0 ? getChildAt(mPosition) : null;
            if (tab == null) {
                return;
            }
            float center = (tab.getLeft() + tab.getRight()) / 2f;
            View next = getChildAt(mPosition + 1);
            if (next != null && mOffset > 0f) {
                float nextCenter = (next.getLeft() + next.getRight()) / 2f;
                center += (nextCenter - center) * mOffset;
            }
            float bottom = getHeight() - getPaddingBottom();
            mRect.set(center - mIndicatorWidth / 2f, bottom - mIndicatorHeight,
                    center + mIndicatorWidth / 2f, bottom);
            canvas.drawRoundRect(mRect, mIndicatorHeight / 2f, mIndicatorHeight / 2f, mPaint);
        }
    }
}
