/*
 * Shows one row of rich-text description tags in a search result item, with a colored divider
 * before every tag but the first. The stub's own root view is the tag container; onViewCreated
 * attaches a DescAdapter to it, and onBindData hands the Spanned list to that adapter, so
 * onViewCreated must have run before any bind. The text and divider colors live on the outer
 * object and the adapter reads them each time it fills a tag view.
 */
package com.taobao.trip.globalsearch.components.stubview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.BaseTagAdapter;
import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.taobao.trip.globalsearch.R;

import java.io.Serializable;
import java.util.List;

public class GoodDescTagViewStub extends BaseViewStub<GoodDescTagViewStub.DescTagData> {

    private FilggyAutoTagView mDescListView;
    private DescAdapter mDescAdapter;
    private int textColor = Color.parseColor("#999999");
    private int lineColor = Color.parseColor("#E0E0E0");

    public GoodDescTagViewStub(Context context) {
        super(context);
    }

    public GoodDescTagViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodDescTagViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colors are read only inside DescAdapter.getView, so a change here applies to tag views
     * filled after this call; views already on screen keep their old colors until the adapter
     * fills them again.
     */
    public void setColor(int textColor, int lineColor) {
        this.textColor = textColor;
        this.lineColor = lineColor;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.global_search_result_page_item_goods_desc_tag_layout;
    }

    @Override
    protected void onViewCreated(@NonNull View stubView) {
        // The root view is cast directly, so the inflated layout's root must be a
        // FilggyAutoTagView or this cast fails.
        mDescListView = (FilggyAutoTagView) stubView;
        mDescAdapter = new DescAdapter(stubView.getContext());
        mDescListView.setMaxLine(1);
        mDescListView.setAdapter(mDescAdapter);
    }

    @Override
    protected void onBindData(@NonNull DescTagData data) {
        // A null or empty list hides the container without touching the adapter, so the adapter
        // keeps whatever list it was given before.
        if (data.descList != null && data.descList.size() > 0) {
            mDescListView.setVisibility(View.VISIBLE);
            mDescAdapter.setDatas(data.descList);
        } else {
            mDescListView.setVisibility(View.GONE);
        }
    }

    private class DescAdapter extends BaseTagAdapter<Spanned> {

        private DescAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(View tagView, int position, View container) {
            DescViewHolder descViewHolder;
            // A null tagView means nothing is being reused: inflate a fresh one and cache its
            // holder in the tag so later reuses skip the lookups.
            if (tagView == null) {
                tagView = View.inflate(container.getContext(), R.layout.global_search_result_good_item_desc_list_item, null);
                descViewHolder = new DescViewHolder(tagView);
                tagView.setTag(descViewHolder);
            } else {
                descViewHolder = (DescViewHolder) tagView.getTag();
            }
            Spanned desc = getItem(position);
            // The first tag has no divider before it and every later one shows a line in the
            // current lineColor, so three tags lay out as tag, line, tag, line, tag.
            if (position == 0) {
                descViewHolder.line.setVisibility(View.GONE);
            } else {
                descViewHolder.line.setVisibility(View.VISIBLE);
                descViewHolder.line.setBackgroundColor(lineColor);
            }
            descViewHolder.textView.setTextColor(textColor);
            descViewHolder.textView.setText(desc);
            return tagView;
        }

        class DescViewHolder {

            View line;
            TextView textView;

            DescViewHolder(View self) {
                line = self.findViewById(R.id.v_global_search_result_main_page_item_desc_line);
                textView = (TextView) self.findViewById(R.id.tv_global_search_result_main_page_item_desc_text);
            }
        }
    }

    public static class DescTagData implements Serializable {

        public List<Spanned> descList;
    }
}
