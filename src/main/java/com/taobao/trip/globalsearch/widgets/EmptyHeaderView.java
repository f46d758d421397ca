/*
 * Blank pull-to-refresh header for ZenvelixRefreshViewLayout whose height follows the screen
 * width. It reacts to no state change, and its visible part is clipped by shifting the content
 * view's top padding.
 */
package com.taobao.trip.globalsearch.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvelix.commonui.refreshview.ZenvelixRefreshViewLayout;
import com.taobao.trip.commonui.util.UIUtils;

public class EmptyHeaderView extends ZenvelixRefreshViewLayout.BasePullRefreshView {

    private int mHeight;
    private View mContentView;
    private int mBottomHeight;

    public EmptyHeaderView(Context activity) {
        super(activity);
        initView();
    }


    private void initView(){

        // Scales 600 units of a 750-unit-wide design to the screen width, truncated to int: a 1080
        // px screen gives 1080 / 750 * 600 = 864 px.
        mHeight = (int) (UIUtils.getScreenWidth(getActivity()) / 750f * 600);
        mContentView = new View(getActivity());
    }

    @Override
    protected int getContentHeight() {
        return mHeight;
    }

    protected final void setClipHeight(int clipHeight) {
        // Clips up to the content height give a zero or negative top padding, pulling the content
        // up: with height 864, a clip of 300 gives -564. Larger clips give 0.
        int paddingTop = clipHeight <= this.getContentHeight() ? clipHeight - this.getContentHeight() : 0;
        this.getContentView().setPadding(0, paddingTop, 0, 0);
    }

    @Override
    protected void onStateChanged(ZenvelixRefreshViewLayout.PullRefreshState oldState, ZenvelixRefreshViewLayout.PullRefreshState newState) {

    }

    @Override
    protected void onPull(ZenvelixRefreshViewLayout.PullRefreshState state, float distance) {
        super.onPull(state, distance);
    }

    @Override
    protected int getClipHeight() {
        // Inverse of setClipHeight: -564 + 864 gives back 300.
        return this.getContentView().getPaddingTop() + this.getContentHeight();
    }

    @Override
    protected View getPullRefreshView() {
        LinearLayout layout = new LinearLayout(this.getActivity());
        layout.addView(this.mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.mHeight));
        return layout;
    }



    @Override
    protected int getTriggerHeight() {
        // mBottomHeight is assigned nowhere else, so the trigger height ends up equal to mHeight.
        if(mBottomHeight <= 0)
            mBottomHeight = mHeight;
        return mBottomHeight;
    }
}
