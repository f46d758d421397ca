/*
 * Footer for ZenvelixRefreshViewLayout's scroll-to-load. It builds the footer with the arrow
 * hidden and a small loading indicator, then maps each scroll refresh state to a progress
 * visibility and a tip text. The progress and tip fields are set only when getScrollRefreshView
 * runs, so onStateChanged, setFooterTextGone and setNoMoreText need it to have been called first.
 */
package com.taobao.trip.globalsearch.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.refreshview.ZenvelixRefreshViewLayout;
import com.taobao.trip.commonui.widget.BaseLoadingView;
import com.taobao.trip.globalsearch.R;

public class SearchScrollRefreshView extends ZenvelixRefreshViewLayout.BaseScrollRefreshView {
    private final static String LOADING = "正在加载";
    private final static String FAILED = "加载失败";

    private BaseLoadingView mProgressBar;
    private TextView mScrollRefreshTips;
    /**
     * Text shown in the NOMORE state; setNoMoreText replaces it.
     */
    private String mNoMoreText = "亲，没有更多了";

    public SearchScrollRefreshView(Context context) {
        super(context);
    }

    @Override
    protected View getScrollRefreshView() {
        LinearLayout footView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.trip_common_refresh_pull_foot, null);
        //箭头不显示
        ImageView footArrow = (ImageView) footView.findViewById(R.id.foot_arrow);
        footArrow.setVisibility(View.GONE);
        //Progressbar
        mProgressBar = (BaseLoadingView) footView.findViewById(R.id.foot_progressBar);
        mProgressBar.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);
        //正在刷新文字加载
        mScrollRefreshTips = (TextView) footView.findViewById(R.id.foot_tips);
        // Tips start hidden; only the REFRESHING, FAIL and NOMORE states show them.
        mScrollRefreshTips.setVisibility(View.GONE);
        return footView;
    }

    @Override
    protected void onStateChanged(ZenvelixRefreshViewLayout.ScrollRefreshState oldState,
                                  ZenvelixRefreshViewLayout.ScrollRefreshState newState) {

        // Any state other than the four handled leaves the footer as it was.
        switch (newState) {
            case REFRESHING:
                mProgressBar.setVisibility(View.VISIBLE);
                mScrollRefreshTips.setVisibility(View.VISIBLE);
                mScrollRefreshTips.setText(LOADING);
                break;
            case DONE:
                mProgressBar.setVisibility(View.GONE);
                mScrollRefreshTips.setVisibility(View.GONE);
                mScrollRefreshTips.setText(LOADING);
                getContentView().setPadding(0, 0, 0, 0);
                break;
            // FAIL leaves the content padding untouched, unlike DONE and NOMORE.
            case FAIL:
                mProgressBar.setVisibility(View.GONE);
                mScrollRefreshTips.setVisibility(View.VISIBLE);
                mScrollRefreshTips.setText(FAILED);
                break;
            case NOMORE:
                mProgressBar.setVisibility(View.GONE);
                getContentView().setPadding(0, 0, 0, 0);
                mScrollRefreshTips.setVisibility(View.VISIBLE);
                mScrollRefreshTips.setText(mNoMoreText);
                break;
            default:
                break;
        }
    }

    /**
     * Hides only the tip; the progress indicator keeps its visibility.
     */
    public void setFooterTextGone() {
        mScrollRefreshTips.setVisibility(View.GONE);
    }

    /**
     * Also replaces the tip text at once, whatever the current state, without changing its
     * visibility; later NOMORE states reuse the stored text.
     */
    public void setNoMoreText(String text) {
        this.mNoMoreText = text;
        mScrollRefreshTips.setText(text);
    }

}
