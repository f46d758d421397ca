/*
 * Renders a special-scene card: a title, an icon and a wrapping row of tag chips whose line limit
 * comes from the data. One TagAdapter per row is built in the constructor and reused, and each
 * bind swaps in the tag list and sets the limit. The adapter creates plain TextView chips with a
 * rounded grey background and caches a TagViewHolder in each chip's view tag. For each position it
 * binds the text, exposure tracking and click listener.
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
import com.taobao.trip.globalsearch.components.data.SearchSpecialSceneData;
import com.taobao.trip.globalsearch.widgets.SkipAutoSizeImageView;

public class SearchSpecialSceneHolder extends BaseViewHolder<SearchSpecialSceneData> {

    private TextView tvTitle;
    private SkipAutoSizeImageView mIconView;
    private FilggyAutoTagView tagView;
    private TagAdapter tagAdapter;

    public SearchSpecialSceneHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_global_search_result_search_special_scene_title);
        mIconView = (SkipAutoSizeImageView) itemView.findViewById(R.id.tv_global_search_result_search_special_scene_icon);
        tagView = (FilggyAutoTagView) itemView.findViewById(R.id.fatv_global_search_result_search_special_scene_tags);
        tagAdapter = new TagAdapter(itemView.getContext());
        tagView.setAdapter(tagAdapter);
    }

    @Override
    public void onBindViewHolder(int position, SearchSpecialSceneData data) {
        tvTitle.setText(data.title);
        mIconView.setImageUrl(data.iconUrl);
        tagAdapter.setDatas(data.tagDataList);
        // Applied on every bind, so each data item decides how many rows of tags the view allows.
        tagView.setMaxLine(data.maxLine);
    }

    private static class TagAdapter extends BaseTagAdapter<SearchSpecialSceneData.TagData> {

        private int horPadding;
        private int verPadding;

        {
            horPadding = UIUtils.dip2px(12);
            verPadding = UIUtils.dip2px(6);
        }

        public TagAdapter(Context context) {
            super(context);
        }

        /**
         * Each chip gets its own drawable. The eight radii are an x and a y radius for each of the
         * four corners, all dip2px(3).
         */
        private Drawable createDrawable() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            float r = UIUtils.dip2px(3);
            drawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
            drawable.setColor(0xFFF7F7F7);
            return drawable;
        }

        @Override
        public View getView(View convertView, int position, View parent) {
            TagViewHolder holder;
            // Only a fresh view is styled. A reused chip already carries its style and its holder
            // in the view tag, so only onBind runs on it.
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

        public void onBind(SearchSpecialSceneData.TagData data) {
            tvTag.setText(data.text);
            TrackArgs.trackExposure(data.cardTrackArgs, tvTag);
            // Exposure and listener are reset on every bind, so a reused chip reports and reacts
            // for its current tag.
            tvTag.setOnClickListener(data.listener);
        }
    }
}
