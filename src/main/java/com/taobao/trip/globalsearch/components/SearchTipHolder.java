/*
 * Renders a search-tip card: a title above a wrapping row of tag chips. One TagAdapter per row is
 * built in the constructor and reused. Each bind only sets the title and hands the new tag list to
 * the adapter, leaving the tag view's line limit untouched. Chips are TextViews created in code
 * with rounded grey backgrounds, and each one carries its TagViewHolder in its view tag, so reused
 * chips skip styling and only rebind.
 */
package com.taobao.trip.globalsearch.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.BaseTagAdapter;
import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.SearchTipData;

public class SearchTipHolder extends BaseViewHolder<SearchTipData> {

    private TextView tvTitle;
    private FilggyAutoTagView tagView;
    private TagAdapter tagAdapter;

    public SearchTipHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_global_search_result_search_tip_title);
        tagView = (FilggyAutoTagView) itemView.findViewById(R.id.fatv_global_search_result_search_tip_tags);
        tagAdapter = new TagAdapter(itemView.getContext());
        tagView.setAdapter(tagAdapter);
    }

    @Override
    public void onBindViewHolder(int position, SearchTipData data) {
        tvTitle.setText(data.title);
        tagAdapter.setDatas(data.tagDataList);
    }

    private static class TagAdapter extends BaseTagAdapter<SearchTipData.TagData> {

        private int horPadding;
        private int verPadding;

        {
            // Pixel padding shared by every chip of this adapter, computed before the constructor
            // body runs.
            horPadding = UIUtils.dip2px(12);
            verPadding = UIUtils.dip2px(6);
        }

        public TagAdapter(Context context) {
            super(context);
        }

        private Drawable createDrawable() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            float r = UIUtils.dip2px(3);
            // Eight radii, x then y for each corner, so all four corners round by dip2px(3). Each
            // chip gets its own drawable instance.
            drawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
            drawable.setColor(0xFFF7F7F7);
            return drawable;
        }

        @Override
        public View getView(View convertView, int position, View parent) {
            TagViewHolder holder;
            // A null convertView means a new chip, which is built, styled and linked to its holder
            // once. A reused chip only needs its holder fetched back from the tag.
            if (convertView == null) {
                holder = new TagViewHolder();
                holder.tvTag = new TextView(parent.getContext());
                holder.tvTag.setTextColor(0xFF333333);
                holder.tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTag.setPadding(horPadding, verPadding, horPadding, verPadding);
                holder.tvTag.setBackgroundDrawable(createDrawable());
                holder.tvTag.setTag(holder);
                convertView = holder.tvTag;
            } else {
                holder = (TagViewHolder) convertView.getTag();
            }
            holder.onBind(getItem(position));
            return convertView;
        }
    }

    private static class TagViewHolder {

        private TextView tvTag;

        public void onBind(SearchTipData.TagData data) {
            // Text, exposure tracking and click listener are all reset here, so a reused chip
            // reflects only its current tag.
            tvTag.setText(data.text);
            TrackArgs.trackExposure(data.cardTrackArgs, tvTag);
            tvTag.setOnClickListener(data.listener);
        }
    }

}
