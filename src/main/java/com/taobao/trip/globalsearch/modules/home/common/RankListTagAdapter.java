/*
 * Builds the tag views for rank-list entries inside a BaseTagAdapter, reusing each inflated view
 * through a ViewHolder kept in its tag. Each getView call picks a layout: a fixed item width with
 * 5dp side padding when setItemWidth gave a positive value, otherwise wrap-content width with 15dp
 * padding. It then records exposure for tracked items, attaches a click handler that forwards to
 * the TagItemClickListener, and binds the rank icon, tag text and right icon. The left icon's
 * width is recomputed from the loaded bitmap's aspect ratio once the image arrives.
 */
package com.taobao.trip.globalsearch.modules.home.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.zenvelix.commonui.tagview.BaseTagAdapter;
import com.zenvelix.commonui.utils.UIDataTools;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.stubview.CommonTagViewStub;
import com.taobao.trip.globalsearch.modules.home.common.data.RankListTagData;
import com.taobao.trip.globalsearch.modules.home.data.HomeTrack;
import com.taobao.trip.globalsearch.widgets.SkipAutoSizeImageView;

public class RankListTagAdapter extends BaseTagAdapter<RankListTagData> {

    private static final String TAG = RankListTagAdapter.class.getSimpleName();
    private TagCommonAdapter.TagItemClickListener listener;

    /**
     * WRAP_CONTENT is negative, so any value of zero or below selects the natural-width branch.
     */
    private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int defaultPadding;
    private int equallyPadding;
    public RankListTagAdapter(Context context) {
        super(context);
        defaultPadding = UIDataTools.dip2px(context, 15);
        equallyPadding = UIDataTools.dip2px(context, 5);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setListener(TagCommonAdapter.TagItemClickListener l) {
        listener = l;
    }

    @Override
    public View getView(View convertView, final int position, View parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.global_search_home_rank_list_tag_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(itemWidth > 0) {
            holder.view.setPadding(equallyPadding, 0, equallyPadding, 0);
            ViewGroup.LayoutParams params = holder.view.getLayoutParams();
            // The view is inflated with a null parent, so it may not have layout params yet and a
            // fresh set is created.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.width = itemWidth;
            holder.view.setLayoutParams(params);
        } else {
            holder.view.setPadding(defaultPadding, 0, defaultPadding, 0);
            ViewGroup.LayoutParams params = holder.view.getLayoutParams();
            // A recycled view may still carry a fixed width from an earlier bind, so existing
            // params are reset to wrap content.
            if(params != null) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.view.setLayoutParams(params);
            }
        }
        final RankListTagData data = getItem(position);
        // History tags get their SPM D point from the current position before the exposure is
        // recorded.
        if (data.trackArgs != null && data.needExposure) {
            if (data.isHistory) {
                data.trackArgs.setSpmDPoint(HomeTrack.assembleHistoryTagSPMD(position));
            }
            TrackArgs.trackExposure(data.trackArgs, convertView);
        }
        // A new listener per bind keeps the position and data in step with the item now shown in a
        // recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    try {
                        // Listener exceptions are logged so a bad handler does not propagate out
                        // of the click.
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
        SkipAutoSizeImageView iconView;
        SkipAutoSizeImageView rightIconView;
        CommonTagViewStub tagViewStub;

        public ViewHolder(View root) {
            view = root;
            tagViewStub = (CommonTagViewStub) root.findViewById(R.id.global_search_home_rank_list_tag_item_tag);
            tagViewStub.setDefTextColor(Color.parseColor("#333333"));
            tagViewStub.setDefHorizontalSpacing(UIUtils.dip2px(5));
            tagViewStub.setViewSize(UIUtils.dip2px(16));
            tagViewStub.setTextSize(UIUtils.dip2px(16), UIUtils.dip2px(10));
            iconView = (SkipAutoSizeImageView) root.findViewById(R.id.global_search_home_rank_list_tag_item_icon);
            rightIconView = (SkipAutoSizeImageView) root.findViewById(R.id.global_search_home_rank_list_tag_item_right_icon);
        }

        public void onBind(final RankListTagData data) {
            // Set before setImageUrl so it is in place when the load completes.
            iconView.succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent event) {
                    // Acts only when a() returns a drawable and f() is false.
                    if (event.a() != null && !event.f()) {
                        try {
                            BitmapDrawable drawable = event.a();
                            // Keeps the image's aspect ratio at the view's measured height.
                            // Example: a 60x20 bitmap in a view 16px high gives 60*16/20 = 48px. A
                            // zero intrinsic height throws and is caught below, and a view not yet
                            // measured gets width 0.
                            int w = drawable.getIntrinsicWidth() * iconView.getMeasuredHeight() / drawable.getIntrinsicHeight();
                            iconView.getLayoutParams().width = w;
                        } catch (Throwable t) {
                            TLog.w(TAG, t);
                        }
                    }
                    return false;
                }
            });
            iconView.setImageUrl(data.getRankIconUrl());
            tagViewStub.bindData(data.getTagData());
            rightIconView.setImageUrl(data.getRankRightIcon());
        }
    }

}
