/*
 * Binds a point-of-interest result card: icon, top tag, title, description, distance, tag list and
 * bottom area. Plain text fields go through bindTextData, while the icon, tag list and bottom area
 * are stub views that each receive their own data object through bindData. After the content is
 * set, the card records exposure with its track arguments and takes the data's click listener.
 */
package com.taobao.trip.globalsearch.components;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.PoiData;
import com.taobao.trip.globalsearch.components.stubview.CommonTagViewStub;
import com.taobao.trip.globalsearch.components.stubview.GoodBottomViewStub;
import com.taobao.trip.globalsearch.components.stubview.GoodIconViewStub;

public class PoiHolder extends BaseViewHolder<PoiData> {

    private GoodIconViewStub mIconStub;
    private TextView mTopTagView;
    private TextView mTitleView;
    private CommonTagViewStub mTagViewStub;
    private TextView mDescView;
    private GoodBottomViewStub mBottomViewStub;
    private TextView mDistanceView;

    public PoiHolder(View itemView) {
        super(itemView);
        mIconStub = (GoodIconViewStub) itemView.findViewById(R.id.global_search_result_card_poi_item_icon_layout);
        mTopTagView = (TextView) itemView.findViewById(R.id.global_search_result_poi_item_top_tag);
        mTitleView = (TextView) itemView.findViewById(R.id.global_search_result_card_poi_item_title);
        mTagViewStub = (CommonTagViewStub) itemView.findViewById(R.id.global_search_result_card_poi_item_tag_list);
        // Tag stub sizes are fixed once per view, in pixels from dip2px, so each bind only
        // supplies data.
        mTagViewStub.setTextSize(UIUtils.dip2px(16), UIUtils.dip2px(11));
        mTagViewStub.setViewSize(UIUtils.dip2px(16));
        mDescView = (TextView) itemView.findViewById(R.id.global_search_result_card_poi_item_desc);
        mBottomViewStub = (GoodBottomViewStub) itemView.findViewById(R.id.global_search_result_card_poi_item_bottom_layout);
        mDistanceView = (TextView) itemView.findViewById(R.id.global_search_result_card_poi_item_distance);
    }

    @Override
    public void onBindViewHolder(int position, PoiData data) {
        mIconStub.bindData(data.iconData);
        bindTextData(mTopTagView, data.topType);
        bindTextData(mTitleView, data.title);
        // The plain dest string is used when non-empty. Otherwise destSpanned is passed straight
        // to setText, so a null destSpanned clears the description instead of leaving old text
        // from a reused view.
        if (!TextUtils.isEmpty(data.dest)) {
            bindTextData(mDescView, data.dest);
        } else {
            mDescView.setText(data.destSpanned);
        }
        bindTextData(mDistanceView, data.distance);
        mTagViewStub.bindData(data.tagData);
        mBottomViewStub.bindData(data.bottomData);
        TrackArgs.trackExposure(data.cardTrackArgs, itemView);
        itemView.setOnClickListener(data.listener);
    }

}
