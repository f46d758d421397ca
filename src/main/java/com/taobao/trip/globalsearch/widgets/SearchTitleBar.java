/*
 * A title bar view that inflates the search bar layout and exposes its search bar, back button and
 * search icon to the hosting screen. When immersive mode is available it can grow to cover the
 * status bar. It can fade the search icon in or out, or fade the icon and the clear button away
 * together. It can also set one alpha across all its content, plus an optional view registered
 * through setSyncStateView.
 */
package com.taobao.trip.globalsearch.widgets;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.zenvelix.commonui.searchbar.ZenvelixSearchBar;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.commonui.widget.UIUtils;
import com.taobao.trip.globalsearch.R;

/**
 * 全局搜索TitleBar
 */
public class SearchTitleBar extends FrameLayout {

    private ZenvelixSearchBar searchBar;
    private View backView;
    private View searchView;
    /**
     * Optional extra view whose alpha follows the title bar's content; it is null until set.
     */
    private View syncStateView;

    public SearchTitleBar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SearchTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so the child fields are set before any other method runs.
     */
    private void init(@NonNull Context context) {

        View view = inflate(context, R.layout.global_search_common_titlebar, this);
        searchBar = (ZenvelixSearchBar) view.findViewById(R.id.global_search_common_titlebar_input);
        searchView = view.findViewById(R.id.global_search_common_titlebar_search);
        backView = view.findViewById(R.id.global_search_common_titlebar_back);

    }

    /**
     * Does nothing when immersive mode is off. Example: a 72 pixel status bar plus 48dp of content
     * at density 3 (144 pixels) gives a height of 216. If there are no layout params yet, the
     * height is left as is.
     */
    public void hideStatusBar(Activity activity) {
        if (!StatusBarUtils.immersiveEnable()) {
            return;
        }
        StatusBarUtils.hideStatusBar(activity.getWindow());
        int statusBarHeight = NavgationbarView.getStatusBarHeight(activity);
        int navContentHeight = getNavContentHeight();
        int height = statusBarHeight + navContentHeight;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
        }
    }

    public void showSearchIconView(boolean isShow) {
        float startAlpha = 0.0f;
        float endAlpha = 1.0f;
        // Visibility changes at once; the fade below only adds a visual transition.
        if (isShow) {
            searchView.setVisibility(View.VISIBLE);
        } else {
            searchView.setVisibility(View.GONE);
            startAlpha = 1.0f;
            endAlpha = 0.0f;
        }
        if (searchBar.needAnim()) {
            final float _startAlpha = startAlpha;
            final float _endAlpha = endAlpha;
            // The fade waits for the next draw so it starts after the visibility change takes
            // effect. The listener removes itself, so it runs only once.
            searchView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    searchView.getViewTreeObserver().removeOnPreDrawListener(this);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(_startAlpha, _endAlpha);
                    alphaAnimation.setDuration(500);
                    searchView.setAnimation(alphaAnimation);
                    alphaAnimation.start();
                    // Returning false cancels this draw pass, so the next frame draws with the
                    // animation attached.
                    return false;
                }
            });
        }
    }

    public void animationHide() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f,0);
        alphaAnimation.setDuration(300);
        searchView.setAnimation(alphaAnimation);
        // Keeps the views drawn fully transparent after the 300 ms fade; their visibility itself
        // does not change.
        alphaAnimation.setFillAfter(true);

        View deleteBt = findViewById(R.id.zenvelix_search_bar_delete_icon);
        if(deleteBt!=null && deleteBt.getVisibility() == View.VISIBLE){
            // Sharing one animation object makes the clear button fade in step with the search
            // icon. It is skipped when the button is absent or not visible.
            deleteBt.setAnimation(alphaAnimation);
        }

        alphaAnimation.start();
    }

    public ZenvelixSearchBar getSearchBar() {
        return searchBar;
    }

    public View getBackView() {
        return backView;
    }


    public View getSearchView() {
        return searchView;
    }

    /**
     * 48dp converted to pixels for the current screen density.
     */
    public int getNavContentHeight() {
        return UIUtils.dip2px(getContext(), 48);
    }

    /**
     * Applies the same alpha to the search bar, back button, search icon and, if set, the synced
     * view.
     */
    public void setNavContentAlpha(@FloatRange(from = 0, to = 1) float alpha) {
        getSearchBar().setAlpha(alpha);
        getBackView().setAlpha(alpha);
        getSearchView().setAlpha(alpha);
        if (syncStateView != null) {
            syncStateView.setAlpha(alpha);
        }
    }

    public void setSyncStateView(View syncStateView) {
        this.syncStateView = syncStateView;
    }
}
