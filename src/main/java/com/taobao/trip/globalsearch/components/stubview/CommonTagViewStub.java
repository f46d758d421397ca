/*
 * Shows one line of card tags, inflated through BaseViewStub on the first non-null bind. The size,
 * colour, spacing and width setters only store values; onViewCreated copies them into a new
 * CardTagAdapter once, so they take effect only if called before the first bindData. Each later
 * bind hands the tag list to that adapter, or hides the tag view when the list is null or empty.
 */
package com.taobao.trip.globalsearch.components.stubview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.data.common.CardTagAdapter;
import com.taobao.trip.globalsearch.components.data.common.CardTagData;

import java.io.Serializable;
import java.util.List;

public class CommonTagViewStub extends BaseViewStub<CommonTagViewStub.TagData> {

    private FilggyAutoTagView mTagListView;
    private CardTagAdapter mTagAdapter;
    /**
     * Defaults are a 12dp text-tag height, 9dp text and a 12dp icon side, the same as
     * CardTagAdapter's own.
     */
    private int viewHeight = UIUtils.dip2px(12.0F);
    private int textSize = UIUtils.dip2px(9.0F);
    private int viewSize = UIUtils.dip2px(12.0F);
    /**
     * Left at 0 this keeps CardTagAdapter's grey, since that setter ignores 0.
     */
    private int defTextColor;
    private int defHorizontalSpacing;
    private int textViewMaxWidth;

    public CommonTagViewStub(Context context) {
        super(context);
    }

    public CommonTagViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTagViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Sets text-tag height and text size in one call; GoodBottomViewStub uses it with 14dp and
     * 10dp.
     */
    public void setTextSize(int textTagHeight, int textSize) {
        this.viewHeight = textTagHeight;
        this.textSize = textSize;
    }

    public void setViewSize(int viewSize) {
        this.viewSize = viewSize;
    }

    public void setDefTextColor(int defTextColor) {
        this.defTextColor = defTextColor;
    }

    public void setDefHorizontalSpacing(int defHorizontalSpacing) {
        this.defHorizontalSpacing = defHorizontalSpacing;
    }

    public void setTextViewMaxWidth(int textViewMaxWidth) {
        this.textViewMaxWidth = textViewMaxWidth;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.global_search_result_page_item_goods_tag_layout;
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        // The inflated layout's root is itself the tag view, so the cast throws if that layout's
        // root type changes.
        mTagListView = (FilggyAutoTagView) view;

        mTagAdapter = new CardTagAdapter(view.getContext());
        mTagAdapter.setViewHeight(viewHeight);
        mTagAdapter.setTextSize(textSize);
        mTagAdapter.setIconSize(viewSize);
        mTagAdapter.setDefTextColor(defTextColor);
        mTagAdapter.setSpacing(defHorizontalSpacing);
        mTagAdapter.setTextMaxWidth(textViewMaxWidth);

        mTagListView.setMaxLine(1);
        mTagListView.setAdapter(mTagAdapter);
    }

    @Override
    protected void onBindData(@NonNull TagData data) {
        // A null and an empty list both hide only the inner tag view, while the stub stays
        // visible; a null TagData instead hides the whole stub in bindData.
        if (data.tagList != null && data.tagList.size() > 0) {
            mTagListView.setVisibility(View.VISIBLE);
            mTagAdapter.setDatas(data.tagList);
        } else {
            mTagListView.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the list so that a null TagData, not an empty list, is what hides the stub.
     */
    public static class TagData implements Serializable {

        public List<CardTagData> tagList;
    }
}
