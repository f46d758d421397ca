/*
 * Fills the bottom strip of a product item: a price with its name and an extra price note, a
 * free-text info line, and an optional icon-font link for similar items. onViewCreated caches the
 * five views from the inflated layout, and onBindData, which needs them, copies each string of
 * SkuBottomData into its view and decides whether the link shows.
 */
package com.taobao.trip.globalsearch.components.stubview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.TrackArgs;

import java.io.Serializable;

public class GoodSkuBottomViewStub extends BaseViewStub<GoodSkuBottomViewStub.SkuBottomData> {

    /**
     * Plain holder filled by the caller; similarListener is attached only when similarLink is
     * non-empty.
     */
    public static class SkuBottomData implements Serializable {

        public String priceName;
        public String priceExtra;
        public String price;
        public String extraInfo;
        public String similarLink;
        public OnSingleClickListener similarListener;
        public TrackArgs similarTrackArgs;
    }

    private TextView mPriceNameView;
    private TextView mPriceView;
    private TextView mPriceExtraView;
    private TextView mExtraInfoView;
    private IconFontTextView mSimilarView;

    public GoodSkuBottomViewStub(Context context) {
        super(context);
    }

    public GoodSkuBottomViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodSkuBottomViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.global_search_result_page_item_goods_sku_bottom_layout;
    }

    @Override
    protected void onViewCreated(@NonNull View stubView) {
        mPriceNameView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_sku_bottom_price_name);
        mPriceView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_sku_bottom_price);
        mPriceExtraView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_sku_bottom_price_extra);
        mExtraInfoView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_sku_bottom_desc);
        mSimilarView = (IconFontTextView) stubView.findViewById(R.id.global_search_result_main_page_item_sku_bottom_extra_info_similar_link);
    }

    @Override
    protected void onBindData(@NonNull SkuBottomData data) {
        // similarLink only decides whether the link view is shown; its text is not read here, and
        // a click goes to similarListener.
        if (TextUtils.isEmpty(data.similarLink)) {
            mSimilarView.setVisibility(View.GONE);
        } else {
            mSimilarView.setVisibility(View.VISIBLE);
            mSimilarView.setOnClickListener(data.similarListener);
        }
        bindTextData(mPriceExtraView, data.priceExtra);
        bindTextData(mPriceNameView, data.priceName);
        bindTextData(mPriceView, data.price);
        bindTextData(mExtraInfoView, data.extraInfo);
    }
}
