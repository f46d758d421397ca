/*
 * Shows a filter host's view in a full-screen dialog, as a white panel that slides in from the
 * right and leaves a 70dp strip of dimmed scrim on the left, with reset and complete buttons. init
 * sets up the window, layout and listeners. setDataSelector installs the host view, tells the host
 * its usable width and adds spacer header and footer views to ListView hosts. showFilter records
 * the menu view and starts the in-animations; dismiss plays the out-animations and closes the
 * dialog when the scrim fade ends. As in ListPanel, the dismiss listener reverts the menu view's
 * data unless hideFilter cleared needRevert for that close.
 */
package com.taobao.trip.globalsearch.widgets.filter.panel;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zenvelix.commonui.utils.UIDataTools;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.widgets.filter.base.FilterInterface;
import com.taobao.trip.globalsearch.widgets.filter.base.SafeDialog;
import com.taobao.trip.globalsearch.widgets.filter.host.BaseFilterHost;
import com.taobao.trip.globalsearch.widgets.filter.view.FilterMenuView;

public class SliderPanel extends SafeDialog implements FilterInterface {
    private static final String TAG = "SliderPanel";

    private FrameLayout mHostLayout;

    private View mMainLayout;

    private View mBlurView;

    private AlphaAnimation mAnimIn, mAnimOut;

    private View mRotateView;

    /**
     * The spacer views last added to a ListView host, kept so the next setDataSelector call can
     * remove them before adding new ones.
     */
    private View mLastFootView;

    private View mLastHeadView;

    private View mBottomLayout;

    private FilterMenuView mFilterBarItemView;

    private static final int DURATION = 300;

    /**
     * The panel's left margin in pixels (70dp), set in init and also taken off the width passed to
     * the host.
     */
    private int leftSpace = 0;

    /**
     * True means the dismiss listener calls revertData; hideFilter clears it for one close, and
     * the listener restores it.
     */
    private boolean needRevert = true;

    /**
     * Set when the scrim fade-out starts and cleared after the base dismiss; dismiss returns early
     * while it is set.
     */
    private boolean dismissAnimating;

    public SliderPanel(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public SliderPanel(Context context) {
        // The default theme is R.style.ActivityTransparent.
        this(context, R.style.ActivityTransparent);
    }

    private void init(Context context) {
        StatusBarUtils.hideStatusBar(getWindow());
        // ADJUST_PAN shifts the window to keep a focused input field visible instead of resizing
        // the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View view = LayoutInflater.from(context).inflate(R.layout.global_search_result_filter_host_layout, null);
        mMainLayout = view.findViewById(R.id.global_search_result_pull_down_filter_main_layout);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 70dp in pixels; at density 3 that is 210px of scrim left uncovered on the left.
        leftSpace = UIDataTools.dip2px(context, 70);
        layoutParams.leftMargin = leftSpace;
        mMainLayout.setLayoutParams(layoutParams);
        mMainLayout.setBackgroundColor(Color.WHITE);
        mBlurView = view.findViewById(R.id.global_search_result_pull_down_filter_bg);
        mHostLayout = (FrameLayout) view.findViewById(R.id.global_search_result_pull_down_filter_host);
        mBottomLayout = view.findViewById((R.id.global_search_result_pull_down_filter_bottom_layout));
        // The reset/complete bar is forced visible for this panel.
        mBottomLayout.setVisibility(View.VISIBLE);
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
                // dialog is still showing.
                dismiss();
                if(mFilterBarItemView != null) {
                    mFilterBarItemView.completeData(false);
                }
            }
        });
        setContentView(view);
        // Fires when the base dismiss closes the dialog at the end of the fade started in dismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(needRevert) {
                    // mFilterBarItemView is assigned only in showFilter, which may be given no view;
                    // then there is nothing to revert.
                    if(mFilterBarItemView != null) {
                        mFilterBarItemView.revertData();
                    }
                } else {
                    needRevert = true;
                }
            }
        });
        mBlurView.setBackgroundColor(Color.parseColor("#88000000"));
        // The scrim fills the dialog behind the panel.
        mBlurView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mBlurView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The visible strip left of the panel is the scrim, so a tap there closes the panel.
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
        // The host area is always emptied first; a null host, or a host with no view, leaves it
        // empty.
        mHostLayout.removeAllViews();
        View hostView = host == null ? null : host.getView();
        if(hostView != null) {
            // Detached from any previous parent, because addView throws IllegalStateException for
            // a view that already has one.
            if(hostView.getParent() != null) {
                ((ViewGroup)hostView.getParent()).removeView(hostView);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            hostView.setPadding(0, 0, 0, 0);
            Context context = hostView.getContext();
            // Passes the screen width minus the 70dp margin and 18dp more, plus the value 3: on a
            // 1080px screen at density 3 the width is 1080 - 210 - 54 = 816px.
            host.setHostConfig(UIDataTools.getScreenWidth(context) - leftSpace - UIDataTools.dip2px(context, 18), 3);
            mHostLayout.addView(hostView, layoutParams);
            hostView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // Uses the dialog window's focused view, so a focused field anywhere
                            // in the dialog loses the keyboard on finger-up; returning false keeps
                            // the host's own touch handling.
                            hideKeyboard(getWindow());
                            break;
                    }
                    return false;
                }
            });

            if(hostView instanceof ListView) {
                ListView listView = (ListView) hostView;
                if(mLastHeadView != null) {
                    // The previous spacers are removed first, so repeated calls with the same
                    // ListView don't stack them.
                    listView.removeHeaderView(mLastHeadView);
                }
                if(mLastFootView != null) {
                    listView.removeFooterView(mLastFootView);
                }
                mLastFootView = new View(hostView.getContext());
                // Adds a blank footer half the screen height tall, for example 960px on a 1920px
                // screen, as scroll space below the last row.
                mLastFootView.setMinimumHeight(UIDataTools.getScreenHeight(hostView.getContext()) / 2);
                listView.addFooterView(mLastFootView);
                // The 15dp top spacer is added only when StatusBarUtils reports that immersive
                // mode is enabled.
                if(StatusBarUtils.immersiveEnable()) {
                    mLastHeadView = new View(hostView.getContext());
                    mLastHeadView.setMinimumHeight(UIDataTools.dip2px(hostView.getContext(), 15));
                    listView.addHeaderView(mLastHeadView);
                }
            }
        }
    }

    private void hideKeyboard(Window window) {
        try {
            // A null window or no focused view makes this a no-op; any Throwable is logged and
            // swallowed.
            View currentFocus = window != null ? window.getCurrentFocus() : null;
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
        // Stored even when the dialog is already showing, so reset, complete and revert act on the
        // latest menu view, and a null view just leaves nothing for them to act on.
        mFilterBarItemView = view;
        if (!isShowing()) {
            if(mRotateView != null) {
                // Flips the arrow 0 to 180 degrees about its centre; fillAfter holds it there
                // until dismiss rotates it back.
                RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(DURATION);
                rotateAnimation.setFillBefore(true);
                rotateAnimation.setFillAfter(true);
                mRotateView.startAnimation(rotateAnimation);
            }
            show();
            mBlurView.startAnimation(mAnimIn);

            int location[] = new int[2];
            if(view != null) {
                view.getLocationOnScreen(location);
            }
            // Starts the panel one screen width to the right and slides it left into place over
            // 300 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(UIDataTools.getScreenWidth(getContext()), 0, 0, 0);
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
        // Slides the panel right by the scrim's width, which matches the dialog's width, so it
        // leaves the screen as the scrim fades.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, mBlurView.getWidth(), 0, 0);
        translateAnimation.setDuration(DURATION);
        mMainLayout.startAnimation(translateAnimation);
        // Replaced on every call, so the shared fade has only one listener.
        mAnimOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                dismissAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls the base dismiss, which closes the dialog and fires the listener that may
                // revert data.
                SliderPanel.super.dismiss();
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
        // Only a showing panel calls onDismiss, which sets needRevert back.
        if(isShowing()) {
            needRevert = false;
        }
        dismiss();
    }
}
