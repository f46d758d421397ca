/**
 * Stand-in for the UI kit's ZenvelixPopView: a full-size overlay that shows its content in a
 * rounded white bubble over a dimmed background; a tap outside the bubble removes it from its
 * parent (written from this module's calls).
 */
package com.zenvelix.commonui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * A full-screen overlay with a half-transparent black background holds one content view. The
 * content sits in a ScrollView inside a padded white bubble with rounded corners, centred with
 * side margins. The builder keeps the content, and create() builds the overlay and first takes the
 * content out of any parent it already has. A tap on the dimmed area calls dismiss(), which
 * removes the overlay from its parent, while the clickable bubble keeps taps inside it from
 * reaching that listener. create() does not attach the overlay; the caller adds it to a parent.
 */
public class ZenvelixPopView extends FrameLayout {

    private final FrameLayout mBubble;
    private View mContentView;

    ZenvelixPopView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(0x80000000);
        setClickable(true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        GradientDrawable bubbleBg = new GradientDrawable();
        bubbleBg.setColor(0xFFFFFFFF);
        bubbleBg.setCornerRadius(8 * density);
        mBubble = new FrameLayout(context);
        mBubble.setBackground(bubbleBg);
        int padding = (int) (16 * density + 0.5f);
        mBubble.setPadding(padding, padding, padding, padding);
        // taps inside the bubble stay there
        mBubble.setClickable(true);

        int margin = (int) (24 * density + 0.5f);
        LayoutParams bubbleLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        bubbleLp.setMargins(margin, margin * 3, margin, margin * 3);
        addView(mBubble, bubbleLp);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    void setContent(View content) {
        mBubble.removeAllViews();
        mContentView = content;
        if (content == null) {
            return;
        }
        ViewParent parent = content.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(content);
        }
        ScrollView scroller = new ScrollView(getContext());
        scroller.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mBubble.addView(scroller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getContentView() {
        return mContentView;
    }

    /** Removes the pop view from its parent. */
    public void dismiss() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    /** Builds a pop view around a content view. */
    public static class ZenvelixPopViewBuilder {
        private View mContentView;

        public ZenvelixPopViewBuilder() {
        }

        public ZenvelixPopViewBuilder setContentView(View contentView) {
            mContentView = contentView;
            return this;
        }

        public ZenvelixPopView create(Context context) {
            ZenvelixPopView popView = new ZenvelixPopView(context);
            popView.setContent(mContentView);
            return popView;
        }
    }
}
