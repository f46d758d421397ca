/*
 * Shows a filter host's view as a drop-down popup under a filter menu view, over a dimmed
 * full-screen scrim, the same way ListPanel does but with no button handlers, no dismiss listener
 * and no data revert. The panel keeps whatever height the inflated layout and the host view give
 * it. init builds the popup and scrim, and setDataSelector places a host view. showFilter flips
 * the optional arrow, drops the popup under the given view and slides the panel down while the
 * scrim fades in. dismiss and hideFilter both run the same animated close, which ends the window
 * only when the scrim fade finishes.
 */
package com.taobao.trip.globalsearch.widgets.filter.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.zenvelix.commonui.utils.UIDataTools;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.widgets.filter.base.FilterInterface;
import com.taobao.trip.globalsearch.widgets.filter.base.SafePopupWindow;
import com.taobao.trip.globalsearch.widgets.filter.host.BaseFilterHost;
import com.taobao.trip.globalsearch.widgets.filter.view.FilterMenuView;

public class ListWrapPanel extends SafePopupWindow implements FilterInterface {

    private FrameLayout mHostLayout;
    private View mMainLayout;

    private View mBlurView;

    private AlphaAnimation mAnimIn, mAnimOut;
    /**
     * Milliseconds for the rotation, slide and fades, so they finish together.
     */
    private static final int DURATION = 300;

    private View mRotateView;
    /**
     * Set when the scrim fade-out starts and cleared after the base dismiss, so dismiss calls
     * during the fade return early.
     */
    private boolean dismissAnimating;

    /**
     * Each constructor runs init after the base constructor, and init's setContentView replaces
     * any content view passed in.
     */
    public ListWrapPanel(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ListWrapPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListWrapPanel(Context context) {
        super(context);
        init(context);
    }

    public ListWrapPanel(View contentView, int width, int height) {
        super(contentView, width, height);
        init(contentView.getContext());
    }

    public ListWrapPanel(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        init(contentView.getContext());
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.global_search_result_filter_host_layout, null);
        mMainLayout = view.findViewById(R.id.global_search_result_pull_down_filter_main_layout);
        mBlurView = view.findViewById(R.id.global_search_result_pull_down_filter_bg);
        mHostLayout = (FrameLayout) view.findViewById(R.id.global_search_result_pull_down_filter_host);
        // The popup window becomes the parent of the view inflated with no parent above.
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full width; the height wraps the content, which the scrim's screen-height minimum
        // stretches to the screen height.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setTouchable(true);
        setFocusable(true);

        // Outside touches dismiss through the overridden dismiss, so they animate as well.
        setOutsideTouchable(true);

        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

        // Black at alpha 0x88, about 53% opacity; a tap on it closes the popup.
        mBlurView.setBackgroundColor(Color.parseColor("#88000000"));
        mBlurView.setMinimumHeight(UIDataTools.getScreenHeight(context));
        mBlurView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        mAnimIn = new AlphaAnimation(0F, 1F);
        mAnimIn.setDuration(DURATION);
        mAnimOut = new AlphaAnimation(1F, 0F);
        mAnimOut.setDuration(DURATION);
    }

    @Override
    public void setDataSelector(BaseFilterHost host) {
        // Old content is cleared first; a null host, or a host with no view, leaves the panel
        // empty.
        mHostLayout.removeAllViews();
        View hostView = host == null ? null : host.getView();
        if (hostView != null) {
            // A view may have only one parent, so it is detached before addView, which would
            // otherwise throw IllegalStateException.
            if(hostView.getParent() != null) {
                ((ViewGroup)hostView.getParent()).removeView(hostView);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            host.getView().setBackgroundColor(Color.WHITE);
            mHostLayout.addView(hostView, layoutParams);
            // Added after the host view, so a FrameLayout draws this 0.5dp line on top of the
            // host's top edge.
            View divider = new View(mHostLayout.getContext());
            divider.setBackgroundColor(Color.parseColor("#F1F1F1"));
            mHostLayout.addView(divider, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(0.5f)));
        }
    }

    @Override
    public void setRotateView(View rotateView) {
        mRotateView = rotateView;
    }

    @Override
    public void showFilter(FilterMenuView view) {
        // A call while the popup is showing does nothing; unlike ListPanel, the menu view is not
        // stored.
        if (!isShowing()) {
            if(mRotateView != null) {
                RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(DURATION);
                rotateAnimation.setFillBefore(true);
                rotateAnimation.setFillAfter(true);
                mRotateView.startAnimation(rotateAnimation);
            }
            // The x offset is half the anchor's requested width: 200px gives 100px, while
            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) give 0 and -1.
            showAsDropDown(view, view.getLayoutParams().width / 2, 0);
            mBlurView.startAnimation(mAnimIn);

            int location[] = new int[2];
            view.getLocationOnScreen(location);
            // Starts the panel above its place by the screen height minus the anchor's y: a 1920px
            // screen with the anchor at y=300 starts it 1620px up.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, location[1] - UIDataTools.getScreenHeight(view.getContext()), 0);
            translateAnimation.setDuration(DURATION);
            mMainLayout.startAnimation(translateAnimation);
        }
    }

    @Override
    public void dismiss() {
        if(dismissAnimating) {
            return;
        }
        if(mRotateView != null) {
            RotateAnimation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(DURATION);
            rotateAnimation.setFillBefore(true);
            rotateAnimation.setFillAfter(true);
            mRotateView.startAnimation(rotateAnimation);
        }
        // Slides the panel up by its measured height over the same 300 ms as the fade.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -mMainLayout.getHeight());
        translateAnimation.setDuration(DURATION);
        mMainLayout.startAnimation(translateAnimation);
        // Replaced on each call, so only one listener is attached to the shared fade.
        mAnimOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                dismissAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real close happens only here, after the fade ends.
                ListWrapPanel.super.dismiss();
                dismissAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mBlurView.startAnimation(mAnimOut);
    }

    @Override
    public void hideFilter() {
        // With no revert step in this panel, hiding is the same as a normal animated close.
        dismiss();
    }
}
