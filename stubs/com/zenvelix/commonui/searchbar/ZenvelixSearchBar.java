/**
 * Stand-in for the UI kit's ZenvelixSearchBar: the rounded grey search box of a title bar,
 * drawn as a plain box (written from this module's calls).
 */
package com.zenvelix.commonui.searchbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZenvelixSearchBar extends FrameLayout {

    public ZenvelixSearchBar(Context context) {
        this(context, null);
    }

    public ZenvelixSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZenvelixSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable box = new GradientDrawable();
        box.setColor(0xFFF2F3F5);
        box.setCornerRadius(18 * context.getResources().getDisplayMetrics().density);
        setBackground(box);
    }

    /** True: the bar animates its appearance. */
    public boolean needAnim() {
        return true;
    }
}
