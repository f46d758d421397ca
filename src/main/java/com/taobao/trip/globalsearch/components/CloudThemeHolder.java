/*
 * Binds a cloud-theme card with a background image, a round-corner icon, a title, a subtitle and
 * the text of an enter button. The data also supplies the exposure tracking and the click
 * listener. Null data hides the card instead of binding it.
 */
package com.taobao.trip.globalsearch.components;

import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.roundrect.ZenvelixRoundCornerImageView;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.CloudThemeData;

/*
搜索结果类型为云主题的卡片
 */
public class CloudThemeHolder extends BaseViewHolder<CloudThemeData> {
    private ZenvelixImageView mBgImageView;
    private ZenvelixRoundCornerImageView mIconImageView;
    private TextView mTitleView;
    private TextView mSubtitleView;
    private TextView mEnterBtnView;

    public CloudThemeHolder(View view) {
        super(view);
        mBgImageView = view.findViewById(R.id.global_search_result_cloud_theme_bg);
        // The background falls back to a plain white color resource while loading, and the icon
        // falls back to a default picture.
        mBgImageView.setPlaceHoldImageResId(R.color.white);
        mIconImageView = view.findViewById(R.id.global_search_result_cloud_theme_icon);
        mIconImageView.setPlaceholder(R.drawable.ic_alitrip_default_240_240);
        mTitleView = view.findViewById(R.id.global_search_result_cloud_theme_title);
        mSubtitleView = view.findViewById(R.id.global_search_result_cloud_theme_subtitle);
        mEnterBtnView = view.findViewById(R.id.global_search_result_cloud_theme_enter_btn);
    }

    @Override
    public void onBindViewHolder(int position, CloudThemeData data) {
        // The null check lets the holder hide itself instead of throwing. Visibility is set back
        // to VISIBLE here because a recycled view may have been hidden by an earlier null bind.
        if (data != null) {
            itemView.setVisibility(View.VISIBLE);
            mBgImageView.setImageUrl(data.bgUrl);
            mIconImageView.setImageUrl(data.iconUrl);
            bindTextData(mTitleView, data.title);
            bindTextData(mSubtitleView, data.subtitle);
            bindTextData(mEnterBtnView, data.enterDesc);
            // Exposure is tracked with this data's trackArgs field.
            TrackArgs.trackExposure(data.trackArgs, itemView);
            itemView.setOnClickListener(data.listener);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }
}
