/*
 * Renders a product picture in one of three sizes, with an optional two-part tag overlay on top.
 * onViewCreated looks up the three image views, giving each the same placeholder, plus the overlay
 * background, the two tag texts and the line between them. onBindData relies on those fields: it
 * shows exactly one image view, chosen by IconData.iconType, then sets the overlay's visibility
 * from which tag texts are present.
 */
package com.taobao.trip.globalsearch.components.stubview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.globalsearch.R;

import java.io.Serializable;

public class GoodIconViewStub extends BaseViewStub<GoodIconViewStub.IconData> {

    public static class IconData implements Serializable {

        public String iconUrl;
        /**
         * Defaults to the normal size, so data whose type is never set is drawn in mIconView.
         */
        public int iconType = ICON_TYPE_NORMAL;
        public String topTagText;
        public String bottomTagText;
    }

    private ZenvelixImageView mIconView;
    private ZenvelixImageView mIconBiggerView;
    private ZenvelixImageView mIconSmallerView;
    private View mTagBgView;
    private TextView mTopTagView;
    private View mTagLine;
    private TextView mBottomTagView;

    /**
     * Size choices for IconData.iconType; onBindData treats any value other than SMALL or BIG the
     * same as ICON_TYPE_NORMAL.
     */
    public static final int ICON_TYPE_SMALL = 0;
    public static final int ICON_TYPE_NORMAL = 1;
    public static final int ICON_TYPE_BIG = 2;

    public GoodIconViewStub(Context context) {
        super(context);
    }

    public GoodIconViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodIconViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.global_search_result_page_item_goods_icon_layout;
    }

    @Override
    protected void onViewCreated(@NonNull View stubView) {
        mIconSmallerView = (ZenvelixImageView) stubView.findViewById(R.id.global_search_result_main_page_item_icon_smaller);
        // All three size variants get the same placeholder resource, so the empty state looks the
        // same whichever size is chosen.
        mIconSmallerView.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_222x274);
        mIconView = (ZenvelixImageView) stubView.findViewById(R.id.global_search_result_main_page_item_icon);
        mIconView.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_222x274);
        mIconBiggerView = (ZenvelixImageView) stubView.findViewById(R.id.global_search_result_main_page_item_icon_bigger);
        mIconBiggerView.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_222x274);
        mTagBgView = stubView.findViewById(R.id.global_search_result_main_page_item_tag_layout_bg);
        mTopTagView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_top_tag);
        mTagLine = stubView.findViewById(R.id.global_search_result_main_page_item_tag_line);
        mBottomTagView = (TextView) stubView.findViewById(R.id.global_search_result_main_page_item_bottom_tag);
    }

    @Override
    protected void onBindData(@NonNull IconData data) {
        // Exactly one image view is made visible and given the URL while the other two are hidden,
        // so a reused item that switches from big to small does not keep showing the old picture.
        if (data.iconType == ICON_TYPE_SMALL) {
            mIconSmallerView.setVisibility(VISIBLE);
            mIconSmallerView.setImageUrl(data.iconUrl);
            mIconView.setVisibility(GONE);
            mIconBiggerView.setVisibility(GONE);
        } else if (data.iconType == ICON_TYPE_BIG) {
            mIconBiggerView.setVisibility(VISIBLE);
            mIconBiggerView.setImageUrl(data.iconUrl);
            mIconView.setVisibility(GONE);
            mIconSmallerView.setVisibility(GONE);
        } else {
            mIconView.setVisibility(VISIBLE);
            mIconView.setImageUrl(data.iconUrl);
            mIconBiggerView.setVisibility(GONE);
            mIconSmallerView.setVisibility(GONE);
        }
        bindTextData(mTopTagView, data.topTagText);
        bindTextData(mBottomTagView, data.bottomTagText);
        // Three cases: both texts present shows the background and the dividing line, e.g. top "A"
        // and bottom "B"; both empty hides both; exactly one present keeps the background but
        // hides the line, as there is nothing to separate.
        if (!TextUtils.isEmpty(data.topTagText) && !TextUtils.isEmpty(data.bottomTagText)) {
            mTagLine.setVisibility(View.VISIBLE);
            mTagBgView.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(data.topTagText) && TextUtils.isEmpty(data.bottomTagText)) {
            mTagLine.setVisibility(View.GONE);
            mTagBgView.setVisibility(View.GONE);
        } else {
            mTagLine.setVisibility(View.GONE);
            mTagBgView.setVisibility(View.VISIBLE);
        }
    }
}
