/*
 * Binds a featured content card: a wide picture, a title, a one-line row of colored tags, the
 * author's avatar and nick, and two optional stats blocks, each an icon plus a count. A stats
 * block is shown only when both its icon URL and its count are present. Tags come from a
 * TagAdapter of plain TextView chips, and each tag may carry its own color string, which is parsed
 * with shorthand support and a fixed default. After binding, the card records exposure and takes
 * the data's click listener.
 */
package com.taobao.trip.globalsearch.components;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.BaseTagAdapter;
import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.SelectedBillboardData;
import com.taobao.trip.globalsearch.widgets.CircleZenvelixImageView;

public class SelectedBillboardHolder extends BaseViewHolder<SelectedBillboardData> {

    private View divider;
    private ZenvelixImageView fivPic;
    private TextView tvItemTitle;
    private FilggyAutoTagView tagView;
    private TagAdapter tagAdapter;
    private CircleZenvelixImageView fivAuthor;
    private TextView tvAuthor;
    private View viewContainer;
    private ZenvelixImageView fivView;
    private TextView tvView;
    private View likeContainer;
    private ZenvelixImageView fivLike;
    private TextView tvLike;

    public SelectedBillboardHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.v_global_search_result_selected_billboard_divider);
        fivPic = (ZenvelixImageView) itemView.findViewById(R.id.fiv_global_search_result_selected_billboard_pic);
        tvItemTitle = (TextView) itemView.findViewById(R.id.tv_global_search_result_selected_billboard_item_title);
        tagView = (FilggyAutoTagView) itemView.findViewById(R.id.fatv_global_search_result_selected_billboard_tags);
        // The line limit is set once for the life of the view, not per bind.
        tagView.setMaxLine(1);
        tagAdapter = new TagAdapter(itemView.getContext());
        tagView.setAdapter(tagAdapter);
        fivAuthor = (CircleZenvelixImageView) itemView.findViewById(R.id.fiv_global_search_result_selected_billboard_author);
        tvAuthor = (TextView) itemView.findViewById(R.id.tv_global_search_result_selected_billboard_author);
        viewContainer = itemView.findViewById(R.id.v_global_search_result_selected_billboard_view);
        fivView = (ZenvelixImageView) itemView.findViewById(R.id.fiv_global_search_result_selected_billboard_view);
        tvView = (TextView) itemView.findViewById(R.id.tv_global_search_result_selected_billboard_view);
        likeContainer = itemView.findViewById(R.id.v_global_search_result_selected_billboard_like);
        fivLike = (ZenvelixImageView) itemView.findViewById(R.id.fiv_global_search_result_selected_billboard_like);
        tvLike = (TextView) itemView.findViewById(R.id.tv_global_search_result_selected_billboard_like);
    }

    /**
     * Shared by the view and like blocks. If picUrl or count is null or empty, the container is
     * hidden and its image and text keep their old values. Otherwise the container is made visible
     * again, which matters when a reused row was hidden by earlier data.
     */
    private void setViewByPicAndCount(View container, ZenvelixImageView picView, String picUrl, TextView countView, String count) {
        if (TextUtils.isEmpty(picUrl) || TextUtils.isEmpty(count)) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        picView.setImageUrl(picUrl);
        countView.setText(count);
    }

    @Override
    public void onBindViewHolder(int position, SelectedBillboardData data) {
        // The placeholder is set on every bind before the URL, so it is in place while the new
        // picture loads.
        fivPic.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_702x226);
        fivPic.setImageUrl(data.picUrl);
        tvItemTitle.setText(data.itemTitle);
        tagAdapter.setDatas(data.tags);
        fivAuthor.setImageUrl(data.authorPic);
        tvAuthor.setText(data.authorNick);
        // "View" here is the data's view-count block, not the card's itemView.
        setViewByPicAndCount(viewContainer, fivView, data.viewPic, tvView, data.viewCount);
        setViewByPicAndCount(likeContainer, fivLike, data.likePic, tvLike, data.likeCount);
        TrackArgs.trackExposure(data.cardTrackArgs, itemView);
        itemView.setOnClickListener(data.listener);
    }

    private static class TagViewHolder {

        TextView tvTag;

        /**
         * Color and background are set on every bind, so a reused chip never keeps a previous
         * tag's color. A missing or unreadable color falls back to the same 0xFF3D3D3D used when
         * the chip is created.
         */
        public void onBind(SelectedBillboardData.Tag tag) {
            tvTag.setText(tag.text);
            tvTag.setTextColor(parseColor(tag.textColor, 0xFF3D3D3D));
            tvTag.setBackgroundResource(R.drawable.global_search_billboard_tag_bg);
        }

        // Expands shorthand #RGB / #ARGB forms before parsing; falls back to defaultColor on failure.
        private static int parseColor(String color, int defaultColor) {
            int result = defaultColor;
            try {
                // Null skips parsing and keeps the default. Three or four hex digits are doubled
                // one by one, so "#F0A" becomes "#FF00AA" and "#8F0A" becomes "#88FF00AA". Any
                // other string goes to Color.parseColor unchanged.
                if (color != null) {
                    StringBuilder builder = new StringBuilder();
                    if (color.matches("#[\\d|a|b|c|d|e|f|A|B|C|D|E|F]{3}")) {
                        builder.append("#").append(color.charAt(1)).append(color.charAt(1))
                                .append(color.charAt(2)).append(color.charAt(2))
                                .append(color.charAt(3)).append(color.charAt(3));
                    } else if (color.matches("#[\\d|a|b|c|d|e|f|A|B|C|D|E|F]{4}")) {
                        builder.append("#").append(color.charAt(1)).append(color.charAt(1))
                                .append(color.charAt(2)).append(color.charAt(2))
                                .append(color.charAt(3)).append(color.charAt(3))
                                .append(color.charAt(4)).append(color.charAt(4));
                    } else {
                        builder.append(color);
                    }
                    // Color.parseColor throws IllegalArgumentException on strings it cannot read,
                    // such as "#12345", and the catch turns that into the default color.
                    result = Color.parseColor(builder.toString());
                }
            } catch (Exception ignore) {
            }
            return result;
        }
    }

    private static class TagAdapter extends BaseTagAdapter<SelectedBillboardData.Tag> {

        public TagAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(View convertView, int position, View parent) {
            TagViewHolder holder;
            if (convertView == null) {
                holder = new TagViewHolder();
                holder.tvTag = new TextView(parent.getContext());
                // Padding is dip2px(6) on the sides and dip2px(3) at top and bottom. No background
                // is set here because onBind sets it on every bind.
                int hor = UIUtils.dip2px(6);
                int ver = UIUtils.dip2px(3);
                holder.tvTag.setPadding(hor, ver, hor, ver);
                holder.tvTag.setTextColor(0xFF3D3D3D);
                holder.tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                holder.tvTag.setTag(holder);
                convertView = holder.tvTag;
            } else {
                holder = (TagViewHolder) convertView.getTag();
            }
            holder.onBind(getItem(position));
            return convertView;
        }
    }
}
