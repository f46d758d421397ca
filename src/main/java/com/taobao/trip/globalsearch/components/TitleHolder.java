/*
 * Binds a section header row from TitleData: an optional top spacer, the title text, an optional
 * right-side text block and an arrow, with the data's click listener on the whole row.
 */
package com.taobao.trip.globalsearch.components;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.data.TitleData;

public class TitleHolder extends BaseViewHolder<TitleData> {

    private View mTopMarginView;
    private TextView mTitleView;
    private View mRightLayout;
    private TextView mRightText;
    private View mRightIconView;

    public TitleHolder(View itemView) {
        super(itemView);
        mTopMarginView = itemView.findViewById(R.id.v_global_search_result_title_top_margin);
        mTitleView = itemView.findViewById(R.id.tv_global_search_result_title);
        mRightLayout = itemView.findViewById(R.id.tv_global_search_result_title_right_layout);
        mRightText = itemView.findViewById(R.id.tv_global_search_result_title_right_text);
        mRightIconView = itemView.findViewById(R.id.tv_global_search_result_title_right_arrow);
    }

    @Override
    public void onBindViewHolder(int position, TitleData data) {
        // Visibility is set in both branches because the holder is recycled and must not inherit
        // the previous row's spacer state.
        if (data.hasTopMargin) {
            mTopMarginView.setVisibility(View.VISIBLE);
        } else {
            mTopMarginView.setVisibility(View.GONE);
        }
        mTitleView.setText(data.title);
        if (!TextUtils.isEmpty(data.rightText)) {
            mRightLayout.setVisibility(View.VISIBLE);
            mRightText.setText(data.rightText);
        } else {
            mRightLayout.setVisibility(View.GONE);
        }
        // The arrow depends on moreUrl, not on rightText, so a header can show the arrow without
        // right text or the text without the arrow.
        if (!TextUtils.isEmpty(data.moreUrl)) {
            mRightIconView.setVisibility(View.VISIBLE);
        } else {
            mRightIconView.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(data.listener);
    }


}
