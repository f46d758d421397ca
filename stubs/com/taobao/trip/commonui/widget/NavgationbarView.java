/**
 * Stand-in for the app framework's NavgationbarView: a small working title bar (written from this
 * module's calls). It is one row, getNavContentHeight() high at least, with three slots: left
 * (back button or a component's view), middle (the search component, which takes the free width)
 * and right (a component's view).
 */
package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.navbar.components.ZenvelixSearchComponent;
import com.zenvelix.commonui.navbar.components.button.ZenvelixIconFontComponent;
import com.zenvelix.commonui.navbar.components.button.ZenvelixTextComponent;

public class NavgationbarView extends LinearLayout {

    public enum BackgroundType {
        WHITE
    }

    /** Height of the bar's content row, in dp. */
    private static final int NAV_CONTENT_HEIGHT_DP = 48;

    private final FrameLayout mLeftSlot;
    private final FrameLayout mMiddleSlot;
    private final FrameLayout mRightSlot;
    private View.OnClickListener mLeftItemClickListener;

    public NavgationbarView(Context context) {
        this(context, null);
    }

    public NavgationbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavgationbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getNavContentHeight());

        mLeftSlot = new FrameLayout(context);
        addView(mLeftSlot, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getNavContentHeight()));

        mMiddleSlot = new FrameLayout(context);
        int gap = dp(8);
        mMiddleSlot.setPadding(gap, 0, gap, 0);
        addView(mMiddleSlot, new LayoutParams(0, getNavContentHeight(), 1f));

        mRightSlot = new FrameLayout(context);
        addView(mRightSlot, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getNavContentHeight()));
    }

    /** Height of the bar's content row (without any status bar), in px. */
    public static int getNavContentHeight() {
        return (int) (NAV_CONTENT_HEIGHT_DP * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** The framework's status bar height, or 0 when it has none. */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public void setBackgroundType(BackgroundType type) {
        if (type == BackgroundType.WHITE) {
            setBackground(new ColorDrawable(Color.WHITE));
        }
    }

    /** Alpha of the bar's background only (0 transparent, 1 opaque); its content stays opaque. */
    public void setBackgroundAlpha(float alpha) {
        Drawable background = getBackground();
        if (background != null) {
            float a = Math.max(0f, Math.min(1f, alpha));
            background.mutate().setAlpha(Math.round(a * 255));
            invalidate();
        }
    }

    /** Puts a search component in the middle slot and returns it. */
    public ZenvelixSearchComponent setSearchComponent() {
        ZenvelixSearchComponent component = new ZenvelixSearchComponent(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        putInSlot(mMiddleSlot, component.getView(), lp);
        return component;
    }

    public void setLeftComponent(ZenvelixIconFontComponent component) {
        putInSlot(mLeftSlot, component == null ? null : component.getView(), null);
        applyLeftItemClickListener();
    }

    public void setRightComponent(ZenvelixTextComponent component) {
        putInSlot(mRightSlot, component == null ? null : component.getView(), null);
    }

    /** Click on the left slot's view (kept for a view put there later). */
    public void setLeftItemClickListener(View.OnClickListener listener) {
        mLeftItemClickListener = listener;
        applyLeftItemClickListener();
    }

    /** Shows a back button ("<") in the left slot with that click. */
    public void showLeftBack(View.OnClickListener listener) {
        TextView back = new TextView(getContext());
        back.setText("<");
        back.setContentDescription("返回");
        back.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        back.setTextColor(0xFF333333);
        back.setGravity(Gravity.CENTER);
        int padding = dp(12);
        back.setPadding(padding, 0, padding, 0);
        putInSlot(mLeftSlot, back, null);
        mLeftItemClickListener = listener;
        applyLeftItemClickListener();
    }

    private void applyLeftItemClickListener() {
        if (mLeftItemClickListener == null) {
            return;
        }
        View target = mLeftSlot.getChildCount() > 0 ? mLeftSlot.getChildAt(0) : mLeftSlot;
        target.setOnClickListener(mLeftItemClickListener);
    }

    private void putInSlot(FrameLayout slot, View view, FrameLayout.LayoutParams lp) {
        slot.removeAllViews();
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
        }
        slot.addView(view, lp);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
