/*
 * Binds one goods card in the search results: icon, title, subtitle, several tag, card and bottom
 * sections, an optional inventory tag image at the card's right edge, exposure tracking and a
 * click listener. The title goes either to a plain TextView or to an image-and-text layout, and
 * the one in use gets right padding equal to the tag's width so the text stays clear of the tag.
 * Most sections are handed to their own view-stub classes, each getting its own field of GoodData,
 * while this holder only picks the title view and the tag width.
 */
package com.taobao.trip.globalsearch.components;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.utils.UIDataTools;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.GoodData;
import com.taobao.trip.globalsearch.components.stubview.CommonTagViewStub;
import com.taobao.trip.globalsearch.components.stubview.GoodBottomViewStub;
import com.taobao.trip.globalsearch.components.stubview.GoodDescTagViewStub;
import com.taobao.trip.globalsearch.components.stubview.GoodIconViewStub;
import com.taobao.trip.globalsearch.components.stubview.GoodSkuBottomViewStub;
import com.taobao.trip.globalsearch.components.stubview.GoodSkuTagViewStub;
import com.taobao.trip.globalsearch.components.stubview.GoodVisaCardViewStub;
import com.taobao.trip.globalsearch.widgets.TitleImageTextLayout;

public class GoodHolder extends BaseViewHolder<GoodData> {
    /**
     * Horizontal space kept free for the right tag: 36dp turned into pixels once, when the class
     * loads, using the static application context.
     */
    private static final int CARD_TAG_WIDTH = UIDataTools.dip2px(StaticContext.context(), 36);

    private GoodIconViewStub mIconStub;
    private TextView mTitleView;
    private TitleImageTextLayout mTitleImageTextLayout;
    private TextView mSubtitleView;
    private GoodDescTagViewStub mDescTagViewStub;
    private GoodDescTagViewStub mHotelDescTagViewStub;
    private CommonTagViewStub mTagViewStub;
    private ZenvelixImageView mCardRightTagView;
    private GoodVisaCardViewStub mVisaCardViewStub;
    private GoodSkuTagViewStub mSkuTagViewStub;
    private GoodBottomViewStub mBottomViewStub;
    private GoodSkuBottomViewStub mSkuBottomViewStub;

    public GoodHolder(View view) {
        super(view);
        mIconStub = (GoodIconViewStub) view.findViewById(R.id.global_search_result_main_page_item_card_icon_layout);
        mTitleView = (TextView) view.findViewById(R.id.global_search_result_main_page_item_title);
        mTitleImageTextLayout = (TitleImageTextLayout) view.findViewById(R.id.global_search_result_main_page_item_title_image_text);
        mSubtitleView = (TextView) view.findViewById(R.id.global_search_result_main_page_item_subtitle);
        mDescTagViewStub = (GoodDescTagViewStub) view.findViewById(R.id.global_search_result_main_page_item_desc);
        mHotelDescTagViewStub = (GoodDescTagViewStub) view.findViewById(R.id.global_search_result_main_page_item_hotel_desc);
        // The hotel description stub gets this fixed colour pair once, at construction; the other
        // description stub is given no colours here.
        mHotelDescTagViewStub.setColor(Color.parseColor("#C1874D"), Color.parseColor("#DFD0C0"));
        mTagViewStub = (CommonTagViewStub) view.findViewById(R.id.global_search_result_main_page_item_tag_list);
        mCardRightTagView = (ZenvelixImageView) view.findViewById(R.id.global_search_result_main_page_item_card_right_tag);
        mCardRightTagView.setPlaceHoldImageResId(R.drawable.transparent);
        mVisaCardViewStub = (GoodVisaCardViewStub) view.findViewById(R.id.global_search_result_main_page_item_card_layout);
        mSkuTagViewStub = (GoodSkuTagViewStub) view.findViewById(R.id.global_search_result_main_page_item_sku_tag_list);
        mBottomViewStub = (GoodBottomViewStub) view.findViewById(R.id.global_search_result_main_page_item_bottom_layout);
        mSkuBottomViewStub = (GoodSkuBottomViewStub) view.findViewById(R.id.global_search_result_main_page_item_sku_bottom_layout);
    }

    @Override
    public void onBindViewHolder(int position, GoodData data) {
        mIconStub.bindData(data.iconData);
        final int rightTagWidth;
        // The tag is shown only for a non-empty URL. rightTagWidth is then the 36dp width, and
        // otherwise 0, so a recycled card does not keep padding from an earlier item.
        if (!TextUtils.isEmpty(data.hotelInventoryTagUrl)) {
            mCardRightTagView.setImageUrl(data.hotelInventoryTagUrl);
            mCardRightTagView.setVisibility(View.VISIBLE);
            rightTagWidth = CARD_TAG_WIDTH;
        } else {
            mCardRightTagView.setVisibility(View.GONE);
            rightTagWidth = 0;
        }

        // Example: a titleTag whose text and iconUrl are both empty falls through to the plain
        // TextView, and so does a null titleTag.
        if( data.titleTag != null && (!TextUtils.isEmpty(data.titleTag.text) || !TextUtils.isEmpty(data.titleTag.iconUrl))){
            mTitleView.setVisibility(View.GONE);
            // Title text, line limit and right padding are set on whichever title view is visible;
            // the other one is hidden.
            mTitleImageTextLayout.setPadding(0, 0, rightTagWidth, 0);
            mTitleImageTextLayout.setMaxLine(data.titleMaxLine);
            mTitleImageTextLayout.setData(data.titleTag, data.title);
            mTitleImageTextLayout.setVisibility(View.VISIBLE);
        }else {
            mTitleView.setMaxLines(data.titleMaxLine);
            mTitleView.setPadding(0, 0, rightTagWidth, 0);
            bindTextData(mTitleView, data.title);
            mTitleImageTextLayout.setVisibility(View.GONE);
        }

        bindTextData(mSubtitleView, data.subtitle);
        mDescTagViewStub.bindData(data.descTagData);
        mHotelDescTagViewStub.bindData(data.hotelDescTagData);
        mTagViewStub.bindData(data.tagData);
        mVisaCardViewStub.bindData(data.visaData);
        mSkuTagViewStub.bindData(data.skuTagData);
        mBottomViewStub.bindData(data.bottomData);
        mSkuBottomViewStub.bindData(data.skuBottomData);
        // Exposure is reported on every bind, and the click listener is replaced each time so a
        // recycled card never keeps the previous item's handler.
        TrackArgs.trackExposure(data.cardTrackArgs, itemView);
        itemView.setOnClickListener(data.listener);
    }
}
