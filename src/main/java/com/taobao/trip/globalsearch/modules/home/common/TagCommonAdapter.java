/*
 * Builds the common tag views (title, optional description, optional left and right icons) for a
 * BaseTagAdapter. Each view is inflated once and reused through a ViewHolder stored in its tag.
 * Every getView call reapplies the text color, then either a fixed width with 5dp side padding
 * (positive itemWidth) or wrap-content width with default padding, plus the item height. It then
 * records exposure, attaches a click handler that forwards the position and data to
 * TagItemClickListener, and binds the content. The setters change only the fields read by later
 * getView calls; views already bound keep their old values until they are bound again.
 */
package com.taobao.trip.globalsearch.modules.home.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.BaseTagAdapter;
import com.zenvelix.commonui.utils.UIDataTools;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;
import com.taobao.trip.globalsearch.modules.home.data.HomeTrack;
import com.taobao.trip.globalsearch.widgets.SkipAutoSizeImageView;

public class TagCommonAdapter extends BaseTagAdapter<TagCommonData> {

    private static final String TAG = TagCommonAdapter.class.getSimpleName();
    private TagItemClickListener listener;

    private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Reapplied on every bind, so recycled views pick up the current color.
     */
    private int textColor = Color.parseColor("#292C33");
    private int defaultPadding;
    private int equallyPadding;
    /**
     * Applied in both width branches, in pixels; the default is 32dp converted in the constructor.
     */
    private int itemHeight;

    public TagCommonAdapter(Context context) {
        super(context);
        itemHeight = UIDataTools.dip2px(context, 32);
        defaultPadding = UIDataTools.dip2px(context, 12);
        equallyPadding = UIDataTools.dip2px(context, 5);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setListener(TagItemClickListener l) {
        listener = l;
    }

    /**
     * Takes pixels and is used as-is, unlike the constructor default, which converts 12dp.
     */
    public void setDefaultPadding(int padding) {
        defaultPadding = padding;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Pixels, applied directly to the item's layout params.
     */
    public void setItemHeight(int height) {
        itemHeight = height;
    }

    @Override
    public View getView(View convertView, final int position, View parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.global_search_home_common_tag_item_layout, null);
            holder = new ViewHolder();
            // Padding, size and background go to this inner view, while the click listener sits on
            // the inflated root.
            holder.view = convertView.findViewById(R.id.global_search_home_common_tag_item_layout);
            holder.mTvInfo = (TextView) convertView.findViewById(R.id.global_search_home_common_tag_item_title);
            holder.mTvDesc = (TextView) convertView.findViewById(R.id.global_search_home_common_tag_item_desc);
            holder.mLeftIcon = (SkipAutoSizeImageView) convertView.findViewById(R.id.global_search_home_common_tag_item_left_icon);
            holder.mRightIcon = (SkipAutoSizeImageView) convertView.findViewById(R.id.global_search_home_common_tag_item_right_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvInfo.setTextColor(textColor);
        if(itemWidth > 0) {
            holder.view.setPadding(equallyPadding, 0, equallyPadding, 0);
            ViewGroup.LayoutParams params = holder.view.getLayoutParams();
            // Inflated with a null parent, the view may have no params yet, so a fresh set is
            // created in the fixed-width branch.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.width = itemWidth;
            params.height = itemHeight;
            holder.view.setLayoutParams(params);
        } else {
            holder.view.setPadding(defaultPadding, 0, defaultPadding, 0);
            ViewGroup.LayoutParams params = holder.view.getLayoutParams();
            // When no params exist in the wrap-content branch, neither width nor height is set.
            if(params != null) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = itemHeight;
                holder.view.setLayoutParams(params);
            }
        }
        final TagCommonData data = getItem(position);
        // History tags take their SPM D point from the current position before exposure is
        // tracked.
        if (data.trackArgs != null && data.needExposure) {
            if (data.isHistory) {
                data.trackArgs.setSpmDPoint(HomeTrack.assembleHistoryTagSPMD(position));
            }
            TrackArgs.trackExposure(data.trackArgs, convertView);
        }
        // Rebuilt on each bind so the captured position and data match the item shown in a
        // recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    try {
                        listener.onItemClick(v, position, data);
                    } catch (Throwable t) {
                        TLog.w(TAG, t);
                    }
                }
            }
        });
        holder.onBind(data);
        return convertView;
    }

    class ViewHolder {

        View view;
        TextView mTvInfo;
        TextView mTvDesc;
        SkipAutoSizeImageView mLeftIcon;
        SkipAutoSizeImageView mRightIcon;

        /**
         * Every optional part is set or hidden on each bind, so nothing from a previous item leaks
         * into a recycled view.
         */
        public void onBind(TagCommonData data) {
            mTvInfo.setText(data.getTitle());
            if (data.isHighlight()) {
                view.setBackgroundResource(R.drawable.global_search_tag_high_light_bg);
            } else {
                view.setBackgroundResource(R.drawable.global_search_tag_normal_bg);
            }
            // An empty or null description hides the second line entirely.
            if (!TextUtils.isEmpty(data.getDesc())) {
                mTvDesc.setVisibility(View.VISIBLE);
                mTvDesc.setText(data.getDesc());
            } else {
                mTvDesc.setVisibility(View.GONE);
            }
            // An icon is shown only when its URL is non-empty.
            if (!TextUtils.isEmpty(data.getLeftIconUrl())) {
                mLeftIcon.setImageUrl(data.getLeftIconUrl());
                mLeftIcon.setVisibility(View.VISIBLE);
            } else {
                mLeftIcon.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.getRightIconUrl())) {
                mRightIcon.setImageUrl(data.getRightIconUrl());
                mRightIcon.setVisibility(View.VISIBLE);
            } else {
                mRightIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the clicked view, the item's position in the adapter and its data.
     */
    public interface TagItemClickListener {

        void onItemClick(View itemView, int position, TagCommonData tagData);
    }
}
