/*
 * Shows one row of SKU tags, each an icon followed by text, with a divider before every tag but
 * the first. The stub's root view is the FilggyAutoTagView container; onViewCreated attaches a
 * SkuTagAdapter to it, and onBindData, which needs that adapter, passes it the tag list or hides
 * the container when the list is null or empty. The adapter's getView reuses a passed-in tag view
 * and its cached holder when one is given.
 */
package com.taobao.trip.globalsearch.components.stubview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.BaseTagAdapter;
import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.widgets.SkipAutoSizeImageView;

import java.util.List;

public class GoodSkuTagViewStub extends BaseViewStub<GoodSkuTagViewStub.SkuTagData> {

    /**
     * One tag: an image URL for the icon and its label text.
     */
    public static class SkuTagItem {

        public String icon;
        public String text;
    }


    public static class SkuTagData {

        public List<SkuTagItem> tagList;
    }

    private FilggyAutoTagView mTagListView;
    private SkuTagAdapter mTagAdapter;

    public GoodSkuTagViewStub(Context context) {
        super(context);
    }

    public GoodSkuTagViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodSkuTagViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.global_search_result_page_item_goods_sku_tag_layout;
    }

    @Override
    protected void onViewCreated(@NonNull View stubView) {
        // The root is cast directly, so the inflated layout's root must be a FilggyAutoTagView.
        mTagListView = (FilggyAutoTagView) stubView;
        mTagAdapter = new SkuTagAdapter(stubView.getContext());
        mTagListView.setMaxLine(1);
        mTagListView.setAdapter(mTagAdapter);
    }

    @Override
    protected void onBindData(@NonNull SkuTagData data) {
        // For a null or empty list the adapter is not cleared; it keeps its previous data while
        // the container is gone.
        if (data.tagList != null && data.tagList.size() > 0) {
            mTagListView.setVisibility(View.VISIBLE);
            mTagAdapter.setDatas(data.tagList);
        } else {
            mTagListView.setVisibility(View.GONE);
        }
    }

    private class SkuTagAdapter extends BaseTagAdapter<SkuTagItem> {

        private SkuTagAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(View tagView, int position, View container) {
            DescViewHolder descViewHolder;
            // The holder is stored in the view's tag, so a reused view skips the three
            // findViewById lookups.
            if (tagView == null) {
                tagView = View.inflate(container.getContext(), R.layout.global_search_result_good_item_sku_tag_list_item, null);
                descViewHolder = new DescViewHolder(tagView);
                tagView.setTag(descViewHolder);
            } else {
                descViewHolder = (DescViewHolder) tagView.getTag();
            }
            SkuTagItem skuTagItem = getItem(position);
            // Position 0 hides its divider so lines appear only between tags; two tags lay out as
            // icon-text, line, icon-text.
            if (position == 0) {
                descViewHolder.line.setVisibility(View.GONE);
            } else {
                descViewHolder.line.setVisibility(View.VISIBLE);
            }
            descViewHolder.icon.setImageUrl(skuTagItem.icon);
            bindTextData(descViewHolder.textView, skuTagItem.text, View.INVISIBLE);
            return tagView;
        }

        class DescViewHolder {

            View line;
            SkipAutoSizeImageView icon;
            TextView textView;

            DescViewHolder(View self) {
                line = self.findViewById(R.id.global_search_result_main_page_good_sku_item_line);
                icon = (SkipAutoSizeImageView) self.findViewById(R.id.global_search_result_main_page_good_sku_item_icon);
                textView = (TextView) self.findViewById(R.id.global_search_result_main_page_good_sku_item_text);
            }
        }
    }


}
