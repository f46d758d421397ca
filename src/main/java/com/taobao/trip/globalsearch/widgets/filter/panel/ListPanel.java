/*
 * Shows a filter host's view as a drop-down popup under a filter menu view, with a dimmed
 * full-screen scrim behind a 320dp panel and a visible reset/complete button bar. init builds the
 * popup once, and setDataSelector swaps in the host's view. showFilter records the menu view,
 * flips the optional arrow view and slides the panel down while the scrim fades in. dismiss
 * reverses those animations and closes the window only when the scrim fade ends. The dismiss
 * listener then reverts the recorded menu view's data, unless hideFilter cleared needRevert for
 * that close.
 */
package com.taobao.trip.globalsearch.widgets.filter.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.zenvelix.commonui.utils.UIDataTools;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.widgets.filter.base.FilterInterface;
import com.taobao.trip.globalsearch.widgets.filter.base.SafePopupWindow;
import com.taobao.trip.globalsearch.widgets.filter.host.BaseFilterHost;
import com.taobao.trip.globalsearch.widgets.filter.view.FilterMenuView;

public class ListPanel extends SafePopupWindow implements FilterInterface {
    private static final String TAG = ListPanel.class.getSimpleName();
    private FrameLayout mHostLayout;
    private View mMainLayout;

    private View mBlurView;
    /**
     * True means the next run of the dismiss listener calls revertData; hideFilter sets it false
     * for a single close, and the listener puts it back to true.
     */
    private boolean needRevert = true;

    /**
     * Both fades are built once in init and reused on every show and dismiss; mAnimOut gets a
     * fresh listener on each dismiss call.
     */
    private AlphaAnimation mAnimIn, mAnimOut;
    /**
     * Milliseconds, shared by the arrow rotation, the panel slide and the scrim fade, so all three
     * run for the same time.
     */
    private static final int DURATION = 300;

    private View mRotateView;
    private FilterMenuView mFilterBarItemView;
    private View mBottomLayout;
    /**
     * True from the moment the scrim fade-out starts until the base dismiss has run; dismiss
     * returns early while it is set.
     */
    private boolean dismissAnimating;

    /**
     * Every constructor passes through to the popup base and then runs init, which calls
     * setContentView and so replaces any content view given here.
     */
    public ListPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListPanel(Context context) {
        super(context);
        init(context);
    }

    public ListPanel(View contentView, int width, int height) {
        super(contentView, width, height);
        init(contentView.getContext());
    }

    public ListPanel(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        init(contentView.getContext());
    }

    private void init(Context context) {
        // Inflated with no parent; setContentView below makes the popup window its container.
        View view = LayoutInflater.from(context).inflate(R.layout.global_search_result_filter_host_layout, null);
        // The main area is fixed at 320dp tall and spans the full width.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIDataTools.dip2px(context, 320));
        mMainLayout = view.findViewById(R.id.global_search_result_pull_down_filter_main_layout);
        mMainLayout.setLayoutParams(layoutParams);
        mBlurView = view.findViewById(R.id.global_search_result_pull_down_filter_bg);
        mHostLayout = (FrameLayout) view.findViewById(R.id.global_search_result_pull_down_filter_host);
        mBottomLayout = view.findViewById((R.id.global_search_result_pull_down_filter_bottom_layout));
        // The reset/complete bar is forced visible for this panel.
        mBottomLayout.setVisibility(View.VISIBLE);
        // Reset does nothing until showFilter has recorded a menu view.
        view.findViewById(R.id.global_search_result_pull_down_filter_bottom_reset).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(mFilterBarItemView != null) {
                    mFilterBarItemView.resetData();
                }
            }
        });
        view.findViewById(R.id.global_search_result_pull_down_filter_bottom_complete).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // dismiss only starts the 300 ms exit animations, so completeData runs while the
                // popup is still showing; the window closes when the scrim fade ends.
                dismiss();
                if(mFilterBarItemView != null) {
                    mFilterBarItemView.completeData(false);
                }
            }
        });
        setContentView(view);
        // Runs when the base dismiss actually closes the window, which happens at the end of the
        // fade started in dismiss, not when dismiss is first called.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(needRevert) {
                    mFilterBarItemView.revertData();
                } else {
                    needRevert = true;
                }
            }
        });


        // Full width; the height wraps the content, and the scrim's minimum height stretches that
        // content to the screen height.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setTouchable(true);
        setFocusable(true);

        // With the popup focusable and outside-touchable, a touch outside the window dismisses it
        // through the overridden dismiss, so that close also animates and reaches the revert in
        // the dismiss listener.
        setOutsideTouchable(true);

        // Fully transparent, so the scrim and the panel supply every visible color.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

        // Black at alpha 0x88, about 53% opacity.
        mBlurView.setBackgroundColor(Color.parseColor("#88000000"));
        // Makes the scrim cover the screen height below the anchor, so a tap anywhere under the
        // panel lands on it and dismisses.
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
        // The old content is always cleared first; a null host, or a host with no view, leaves the
        // panel empty.
        mHostLayout.removeAllViews();
        View hostView = host == null ? null : host.getView();
        if (hostView != null) {
            // A view can have only one parent, and addView throws IllegalStateException if the
            // host view is still attached elsewhere.
            if(hostView.getParent() != null) {
                ((ViewGroup)hostView.getParent()).removeView(hostView);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final View focusRoot = hostView;
            // An opaque white background keeps the scrim from showing through the host view.
            host.getView().setBackgroundColor(Color.WHITE);
            hostView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_UP:
                            hideKeyboard(focusRoot);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the host view's own touch
                    // handling still runs after the keyboard is hidden.
                    return false;
                }
            });

            // Added after the host view, so it is drawn on top of it; a FrameLayout places it at
            // the top-left, giving a 0.5dp line across the host's top edge.
            mHostLayout.addView(hostView, layoutParams);
            View divider = new View(mHostLayout.getContext());
            divider.setBackgroundColor(Color.parseColor("#F1F1F1"));
            mHostLayout.addView(divider, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(0.5f)));
        }
    }

    /**
     * Looks for the focused view inside rootView's subtree, closes the soft keyboard for its
     * window and drops its focus. Any Throwable is logged and swallowed, so a failure here never
     * breaks touch handling.
     */
    private void hideKeyboard(View rootView) {
        try {
            View currentFocus = rootView != null ? rootView.findFocus() : null;
            if (currentFocus != null) {
                ((InputMethodManager) currentFocus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                currentFocus.clearFocus();
            }
        } catch (Throwable e) {
            Log.w(TAG, e);
        }

    }

    @Override
    public void setRotateView(View rotateView) {
        mRotateView = rotateView;
    }

    @Override
    public void showFilter(FilterMenuView view) {
        // Recorded even when the popup is already showing, so the reset, complete and revert paths
        // always act on the most recent menu view.
        mFilterBarItemView = view;
        if (!isShowing()) {
            if(mRotateView != null) {
                // Turns the arrow 0 to 180 degrees about its centre; fillAfter keeps it flipped
                // until dismiss rotates it back.
                RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(DURATION);
                rotateAnimation.setFillBefore(true);
                rotateAnimation.setFillAfter(true);
                mRotateView.startAnimation(rotateAnimation);
            }
            // The x offset is half the anchor's requested layout width: a 200px width gives 100px,
            // while MATCH_PARENT (-1) gives 0 and WRAP_CONTENT (-2) gives -1 through integer
            // division.
            showAsDropDown(view, view.getLayoutParams().width / 2, 0);
            mBlurView.startAnimation(mAnimIn);

            int location[] = new int[2];
            view.getLocationOnScreen(location);
            // Starts the panel shifted up by the screen height minus the anchor's y, then slides
            // it to rest: with a 1920px screen and the anchor at y=300, it starts 1620px above its
            // place.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, location[1] - UIDataTools.getScreenHeight(view.getContext()), 0);
            translateAnimation.setDuration(DURATION);
            mMainLayout.startAnimation(translateAnimation);
        }
    }

    @Override
    public void hideFilter() {
        // Only a showing popup calls onDismiss, which sets needRevert back.
        if(isShowing()) {
            needRevert = false;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Repeat calls during a running fade-out are ignored, so the animations don't restart and
        // the base dismiss runs once.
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
        // Slides the panel up by its own height, 320dp as set in init, over the same 300 ms as the
        // scrim fade.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -mMainLayout.getHeight());
        translateAnimation.setDuration(DURATION);
        mMainLayout.startAnimation(translateAnimation);
        // The listener is replaced on every call, so only one is ever attached to the shared fade.
        mAnimOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                dismissAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls the base dismiss, which closes the window and fires the dismiss listener
                // set in init.
                ListPanel.super.dismiss();
                dismissAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mBlurView.startAnimation(mAnimOut);
    }
}
