/*
 * Shows a full-screen transparent guide dialog that points at a target view with a looping Lottie
 * click animation. create reads a boolean in the default shared preferences and returns a dialog
 * only while that flag is false, setting it to true first. setTargetView then places the guide
 * layout relative to the target, starts the animation, schedules an automatic close after five
 * seconds and shows the dialog. A tap anywhere dismisses it, and dismiss cancels the pending
 * close.
 */
package com.taobao.trip.globalsearch.widgets.gudieview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvelix.commonui.widget.ZenvelixLottieView;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.util.FSharedPreferences;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.widgets.filter.base.SafeDialog;

public class SearchResultGuideView extends SafeDialog {

    private static final String TAG = SearchResultGuideView.class.getSimpleName();

    private static final String SP_KEY_SEARCH_RESULT_GUIDE = "SP_KEY_SEARCH_RESULT_GUIDE_SIMILAR";

    /**
     * Runs five seconds after setTargetView unless dismiss removes it first; it stops the
     * animation, writes the preference flag and dismisses, logging any failure from dismiss
     * instead of throwing.
     */
    private Runnable mCloseRunnable = new Runnable() {
        @Override
        public void run() {
            mFocusLottieView.cancelAnimation();
            FSharedPreferences.getDefaultSharedPreferences().edit().putBoolean(SP_KEY_SEARCH_RESULT_GUIDE, false).apply();
            try {
                dismiss();
            } catch (Throwable e) {
                TLog.w(TAG, e);
            }
        }
    };

    private View mContentView;

    private View mGuideLayout;

    private ZenvelixLottieView mFocusLottieView;

    public SearchResultGuideView(Context activity) {
        this(activity, R.style.ActivityTransparent);
        init(activity);
    }

    public SearchResultGuideView(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected SearchResultGuideView(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Every constructor calls this, so mGuideLayout and mFocusLottieView are set before
     * setTargetView or dismiss use them.
     */
    private void init(Context context) {
        StatusBarUtils.hideStatusBar(getWindow());
        mContentView = LayoutInflater.from(context).inflate(R.layout.global_search_result_guide, null);
        setContentView(mContentView);
        // A fully transparent background lets the screen behind show through everywhere except the
        // guide layout.
        mContentView.setBackgroundColor(Color.parseColor("#00000000"));
        mGuideLayout = mContentView.findViewById(R.id.global_search_result_guide_layout);
        mFocusLottieView = (ZenvelixLottieView) mContentView.findViewById(R.id.global_search_result_guide_click_circle);
        // The content view fills the dialog, so a tap anywhere closes the guide.
        mContentView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The close runnable is posted on mGuideLayout, so it must be removed from that same view;
        // without this it could fire again after a manual dismiss.
        mGuideLayout.removeCallbacks(mCloseRunnable);
        super.dismiss();
    }

    /**
     * Returns null when view is null or the flag is already true; otherwise the flag is set before
     * the dialog is built, so later calls return null while it stays true.
     */
    public static SearchResultGuideView create(View view) {
        if (null != view) {
            SharedPreferences sharedPreferences = FSharedPreferences.getDefaultSharedPreferences();
            if (!sharedPreferences.getBoolean(SP_KEY_SEARCH_RESULT_GUIDE, false)) {
                sharedPreferences.edit().putBoolean(SP_KEY_SEARCH_RESULT_GUIDE, true).apply();
                return new SearchResultGuideView(view.getContext());
            }
        }
        return null;
    }

    public void setTargetView(View targetView) {
        if (null != targetView) {
            // measure(0, 0) passes UNSPECIFIED specs, so the layout reports its wrap-content size
            // before the dialog has been laid out.
            mGuideLayout.measure(0, 0);
            int[] xy = new int[2];
            targetView.getLocationOnScreen(xy);
            // dip2px(30) / 2 binds before the additions. At 3x density with a measured width of
            // 200 and a target width of 40, this gives 200 + 45 - 80 - 24 = 141.
            int deviationX = mGuideLayout.getMeasuredWidth() + UIUtils.dip2px(30) / 2 - targetView.getWidth() * 2 - UIUtils.dip2px(8);
            int deviationY = mGuideLayout.getMeasuredHeight() - targetView.getHeight() / 2 - UIUtils.dip2px(4);
            // The target's screen position, moved left by deviationX and down by deviationY,
            // becomes the guide's translation.
            xy[0] -= deviationX;
            xy[1] += deviationY;
            mGuideLayout.setTranslationX(xy[0]);
            mGuideLayout.setTranslationY(xy[1]);
            mFocusLottieView.setAnimation("asset://global_search_result_guide_click.json", false);
            mFocusLottieView.loop(true);
            mFocusLottieView.playAnimation();
            mGuideLayout.postDelayed(mCloseRunnable, 5 * 1000);
            show();
        }
    }
}
