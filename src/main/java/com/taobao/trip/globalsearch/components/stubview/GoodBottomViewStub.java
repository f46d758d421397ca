/*
 * Inflates the bottom layout on first bind, finds each view once in onViewCreated and, on every
 * bind, sets or hides each view from one BottomData. The price views show either the empty-price
 * text or the three price parts, the score name follows the score, and the tag line goes to a
 * nested CommonTagViewStub. Binding also changes the BottomData passed in, by clearing
 * showSimilarGuide.
 */
package com.taobao.trip.globalsearch.components.stubview;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.TrackArgs;

import java.io.Serializable;

/**
 * Bottom row of a product or POI card: price (or the text that replaces it), old price, score,
 * booking note, extra info, a tag line and an optional "similar" link with a one-off guide.
 */
public class GoodBottomViewStub extends BaseViewStub<GoodBottomViewStub.BottomData> {

    /**
     * Text fields left null or empty hide their views, so only the values to be shown need to be
     * set.
     */
    public static class BottomData implements Serializable {
        public String priceName;
        public String price;
        public String priceExtra;
        public String oldPrice;
        /**
         * When non-empty, this takes the place of the price: it goes in the price view while
         * priceName and priceExtra are hidden.
         */
        public String priceEmptyDesc;
        public String score;
        public String scoreName;
        public String extraInfo;
        public String lastBookingDesc;
        public String similarLink;
        public boolean isRoomFull;
        /**
         * onBindData clears it after the first bind that has a similar link, so rebinding the same
         * object does not show the guide again.
         */
        public boolean showSimilarGuide;
        public OnSingleClickListener similarListener;
        public TrackArgs similarTrackArgs;
        public CommonTagViewStub.TagData tagData;
    }

    private TextView mPriceNameView;
    private TextView mPriceView;
    private TextView mPriceExtraView;
    private TextView mOldPriceView;
    private TextView mScoreView;
    private TextView mScoreNameView;
    private TextView mLastBookingView;
    private TextView mExtraInfoView;
    private IconFontTextView mSimilarView;
    private TextView mSimilarGuideView;
    private CommonTagViewStub mTagView;

    public GoodBottomViewStub(Context context) {
        super(context);
    }

    public GoodBottomViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodBottomViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.global_search_result_page_item_goods_bottom_layout;
    }

    @Override
    protected void onViewCreated(@NonNull View stubView) {
        mPriceNameView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_bottom_price_name);
        mPriceView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_bottom_price);
        mPriceExtraView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_bottom_price_extra);
        mOldPriceView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_bottom_old_price);
        // ORs in strike-through so the flags set by the layout are kept; done once here because
        // the view is reused across binds.
        mOldPriceView.getPaint().setFlags(mOldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mScoreView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_bottom_score);
        mScoreNameView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_bottom_score_name);
        mLastBookingView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_bottom_last_booking);
        mExtraInfoView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_bottom_extra_info);
        mSimilarView = (IconFontTextView) stubView.findViewById(R.id.global_search_result_main_page_item_bottom_similar_link);
        mSimilarGuideView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_bottom_similar_guide);
        mTagView = (CommonTagViewStub) stubView.findViewById(R.id.global_search_result_main_page_item_bottom_tag);
        // Must run here, before the nested stub's first bindData, because CommonTagViewStub reads
        // its sizes only when it inflates.
        mTagView.setTextSize(UIUtils.dip2px(14f), UIUtils.dip2px(10f));
    }

    @Override
    protected void onBindData(@NonNull BottomData data) {
        // Without a link both the link and its guide are hidden, whatever showSimilarGuide says,
        // and the click listener stays as an earlier bind set it.
        if (TextUtils.isEmpty(data.similarLink)) {
            mSimilarView.setVisibility(View.GONE);
            mSimilarGuideView.setVisibility(View.GONE);
        } else {
            mSimilarView.setVisibility(View.VISIBLE);
            mSimilarView.setOnClickListener(data.similarListener);
            mSimilarGuideView.setVisibility(data.showSimilarGuide ? View.VISIBLE : View.GONE);
            // The guide is shown once; a later bind of the same data does not show it again.
            data.showSimilarGuide = false;
        }
        if (!TextUtils.isEmpty(data.priceEmptyDesc)) {
            // Passing null makes bindTextData hide the view with GONE, so an empty-price bind
            // shows just the one text.
            bindTextData(mPriceNameView, null);
            bindTextData(mPriceView, data.priceEmptyDesc);
            bindTextData(mPriceExtraView, null);
        } else {
            bindTextData(mPriceNameView, data.priceName);
            bindTextData(mPriceView, data.price);
            bindTextData(mPriceExtraView, data.priceExtra);
        }
        bindTextData(mOldPriceView, data.oldPrice);
        bindTextData(mScoreView, data.score);
        // The score name is shown only with a score: score empty and scoreName "reviews" give no
        // label at all.
        bindTextData(mScoreNameView, TextUtils.isEmpty(data.score) ? null : data.scoreName);
        bindTextData(mLastBookingView, data.lastBookingDesc);
        bindTextData(mExtraInfoView, data.extraInfo);
        // A null tagData hides the whole tag row; a non-null one with no tags leaves the row
        // visible but empty.
        mTagView.bindData(data.tagData);
    }
}
