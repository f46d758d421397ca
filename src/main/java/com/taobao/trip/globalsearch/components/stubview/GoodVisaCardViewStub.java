/*
 * Shows a visa card made of a left title and subtitle and an optional right title and subtitle,
 * split by a line. After onViewCreated caches the views, onBindData fills all four texts and then
 * sizes the left block: with no right-hand text it spans the full width and the line is hidden,
 * otherwise it is held to a fixed width and the line shows.
 */
package com.taobao.trip.globalsearch.components.stubview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvelix.commonui.utils.UIDataTools;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.globalsearch.R;

import java.io.Serializable;

public class GoodVisaCardViewStub extends BaseViewStub<GoodVisaCardViewStub.VisaData> {

    public static class VisaData implements Serializable {

        public String cardLeftTitle;
        public String cardLeftSubTitle;
        public String cardRightTitle;
        public String cardRightSubTitle;
    }

    /**
     * Computed once when the class loads, from the context returned by StaticContext rather than
     * this view's context, as what UIDataTools.dip2px returns for 53.
     */
    private static final int VISA_LEFT_TAG_WIDTH = UIDataTools.dip2px(StaticContext.context(),53f);


    private View mVisaCardLineView;
    private View mVisaCardLeftLayout;
    private TextView mVisaCardLeftTitleView;
    private TextView mVisaCardLeftSubTitleView;
    private TextView mVisaCardRightTitleView;
    private TextView mVisaCardRightSubTitleView;

    public GoodVisaCardViewStub(Context context) {
        super(context);
    }

    public GoodVisaCardViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodVisaCardViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.global_search_result_page_item_goods_visa_card_layout;
    }

    @Override
    protected void onViewCreated(@NonNull View stubView) {
        mVisaCardLineView = stubView.findViewById(R.id.global_search_result_main_page_item_card_line);
        mVisaCardLeftLayout = stubView.findViewById(R.id.global_search_result_main_page_item_card_left_layout);
        mVisaCardLeftTitleView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_card_left_title);
        mVisaCardLeftSubTitleView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_card_left_subtitle);
        mVisaCardRightTitleView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_card_right_title);
        mVisaCardRightSubTitleView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_card_right_subtitle);
    }

    @Override
    protected void onBindData(@NonNull VisaData data) {
        bindTextData(mVisaCardLeftTitleView, data.cardLeftTitle, View.INVISIBLE);
        bindTextData(mVisaCardLeftSubTitleView, data.cardLeftSubTitle, View.INVISIBLE);
        bindTextData(mVisaCardRightTitleView, data.cardRightTitle, View.INVISIBLE);
        bindTextData(mVisaCardRightSubTitleView, data.cardRightSubTitle, View.INVISIBLE);
        // The right side counts as empty only when both its title and subtitle are empty; a
        // subtitle alone still keeps the fixed left width and the line.
        if (TextUtils.isEmpty(data.cardRightTitle) && TextUtils.isEmpty(data.cardRightSubTitle)) {
            // The width is written into the existing LayoutParams object, so the left layout must
            // already have layout params from its parent in the inflated layout.
            mVisaCardLeftLayout.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
            mVisaCardLineView.setVisibility(View.GONE);
        } else {
            mVisaCardLeftLayout.getLayoutParams().width = VISA_LEFT_TAG_WIDTH;
            mVisaCardLineView.setVisibility(View.VISIBLE);
        }
    }
}
