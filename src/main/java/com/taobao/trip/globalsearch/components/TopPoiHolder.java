/*
 * Binds a top POI card from TopPoiData: an image, a title, a subtitle and a tag row, then reports
 * exposure and sets the card's click listener. Fixed styling, meaning the placeholder image and
 * the tag sizes, is applied once in the constructor, so each bind only pushes data.
 */
package com.taobao.trip.globalsearch.components;

import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.TopPoiData;
import com.taobao.trip.globalsearch.components.stubview.CommonTagViewStub;

public class TopPoiHolder extends BaseViewHolder<TopPoiData> {

    private ZenvelixImageView mImageView;
    private TextView mTitleView;
    private TextView mSubTitleView;
    private CommonTagViewStub mGoodTagViewStub;

    public TopPoiHolder(View itemView) {
        super(itemView);
        mImageView = itemView.findViewById(R.id.global_search_result_top_card_poi_img);
        // The placeholder is set once here because every bind uses the same one, unlike holders
        // that pick a placeholder from the picture count.
        mImageView.setPlaceHoldImageResId(R.drawable.ic_alitrip_default_240_240);
        mTitleView = itemView.findViewById(R.id.global_search_result_top_card_poi_title);
        mSubTitleView = itemView.findViewById(R.id.global_search_result_top_card_poi_subtitle);
        mGoodTagViewStub = itemView.findViewById(R.id.global_search_result_top_card_poi_tag_list);
        // Tag sizes are given in dip and converted to pixels with UIUtils.dip2px, so they scale
        // with screen density.
        mGoodTagViewStub.setTextSize(UIUtils.dip2px(16), UIUtils.dip2px(11));
        mGoodTagViewStub.setViewSize(UIUtils.dip2px(16));
    }


    @Override
    public void onBindViewHolder(int position, TopPoiData data) {
        mImageView.setImageUrl(data.imgUrl);
        bindTextData(mTitleView, data.title);
        bindTextData(mSubTitleView, data.subTitle);
        mGoodTagViewStub.bindData(data.tagData);

        TrackArgs.trackExposure(data.trackArgs, itemView);
        itemView.setOnClickListener(data.listener);
    }

}
