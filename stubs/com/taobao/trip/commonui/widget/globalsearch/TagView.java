/**
 * Stand-in for the app framework's TagView: a checkable text chip (a CompoundButton with no
 * button drawable), with a rounded background that changes when checked unless one is given
 * (written from this module's calls).
 */
package com.taobao.trip.commonui.widget.globalsearch;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;

public class TagView extends CompoundButton {

    private static final int[] CHECKED = {android.R.attr.state_checked};

    private boolean mCheckEnable = true;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        if (attrs == null) {
            int h = dp(12);
            int v = dp(6);
            setPadding(h, v, h, v);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            setTextColor(new ColorStateList(new int[][]{CHECKED, {}}, new int[]{0xFFFF7300, 0xFF333333}));
        }
        if (getBackground() == null) {
            StateListDrawable background = new StateListDrawable();
            background.addState(CHECKED, chip(0xFFFFF7F2, 0xFFFF7300));
            background.addState(new int[]{}, chip(0xFFF2F3F5, 0xFFF2F3F5));
            setBackground(background);
        }
    }

    /** Whether a click may toggle the checked state. */
    void setCheckEnable(boolean checkEnable) {
        mCheckEnable = checkEnable;
    }

    @Override
    public void toggle() {
        if (mCheckEnable) {
            super.toggle();
        }
    }

    private GradientDrawable chip(int fill, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setStroke(Math.max(1, dp(1) / 2), stroke);
        drawable.setCornerRadius(dp(4));
        return drawable;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
