/*
 * Supplies a RecyclerView with suggestion rows built from SugData. Each bind sets the row's
 * visibility and click handling, a tag strip, an icon, a title and four optional text fields, and
 * also the left margin of the info block. Because views are recycled, each of these is set in
 * every branch, so nothing from a previous row stays on screen. Row clicks and tag clicks both go
 * to one SugItemClickListener, which is read at click time. The width of each tag in the strip is
 * derived from cellWidth, which is fixed when the adapter is constructed.
 */
package com.taobao.trip.globalsearch.modules.home.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.zenvelix.commonui.utils.UIDataTools;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.modules.home.data.local.SugData;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;

import java.util.ArrayList;
import java.util.List;

public class SugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SugData> dataList = null;

    private SugItemClickListener listener;

    /**
     * Usable row width in pixels, equal to the screen width minus 48 dp; for example, a 1080 px
     * screen at density 3 gives 1080 - 144 = 936.
     */
    private int cellWidth = 0;

    public SugAdapter(Context context) {
        cellWidth = UIDataTools.getScreenWidth(context) - UIDataTools.dip2px(context, 48);
    }

    /**
     * The list is copied, so later changes to the caller's list do not change the rows; the
     * RecyclerView is not notified here.
     */
    public void setDataList(List<SugData> data) {
        if (data == null) {
            dataList = null;
        } else {
            dataList = new ArrayList<>(data);
        }
    }

    public void setListener(SugItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RecommendViewHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.global_search_home_sug_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final SugData data = getItem(i);
        RecommendViewHolder holder = (RecommendViewHolder) viewHolder;
        if (data == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            // Only rows that have a jump URL get a click handler; rows without one are made
            // non-clickable.
            if (!TextUtils.isEmpty(data.jumpUrl)) {
                holder.itemView.setClickable(true);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, data);
                        }
                    }
                });
            } else {
                holder.itemView.setClickable(false);
            }
            // tag相关
            if (data.tagList != null && data.tagList.size() > 0) {
                // Tags wrap their content unless the row sets a per-line limit. For example, with
                // cellWidth 936, tagLineLimit 3 and a horizontal spacing of 12 px, each tag is 936
                // / 3 - 12 = 300 px wide. A result that is not positive makes TagCommonAdapter
                // fall back to wrapping.
                int defaultWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (data.tagLineLimit > 0) {
                    defaultWidth = (cellWidth / data.tagLineLimit) - holder.itemTagView.getHorizontalSpacing();
                }
                // The width is set before the data, so tag views built for the new data take the
                // new width.
                holder.mTagCommonAdapter.setItemWidth(defaultWidth);
                holder.mTagCommonAdapter.setDatas(data.tagList);
                // The maximum line count comes from each row's data and replaces whatever limit
                // the recycled view had before.
                holder.itemTagView.setMaxLine(data.tagMaxLine);
                holder.mTagCommonAdapter.setListener(new TagCommonAdapter.TagItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, TagCommonData data) {
                        if (listener != null) {
                            listener.onTagClick(view, data);
                        }
                    }
                });
                holder.itemTagView.setVisibility(View.VISIBLE);
            } else {
                holder.itemTagView.setVisibility(View.GONE);
            }

            // With an icon, the info block is indented by 24 dp. Without one, title rows sit flush
            // at 0 and other rows keep the same 24 dp indent.
            if (!TextUtils.isEmpty(data.icon)) {
                holder.icon.setImageUrl(data.icon);
                holder.icon.setVisibility(View.VISIBLE);
                ((FrameLayout.LayoutParams)holder.infoLayout.getLayoutParams()).leftMargin = UIUtils.dip2px(24);
            } else {
                holder.icon.setVisibility(View.GONE);
                if (data.isTitle) {
                    ((FrameLayout.LayoutParams)holder.infoLayout.getLayoutParams()).leftMargin = UIUtils.dip2px(0);
                } else {
                    ((FrameLayout.LayoutParams)holder.infoLayout.getLayoutParams()).leftMargin = UIUtils.dip2px(24);
                }
            }
            // 主标题相关
            if (data.title != null) {
                // Unlike the other text fields, the title is shown whenever it is non-null, even
                // when it is empty.
                holder.titleView.setText(data.title);
                holder.titleView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            // Each of these fields is hidden when its text is null or empty.
            setText(holder.subTitleView, data.subTitle);
            setText(holder.priceView, data.price);
            setText(holder.rightTextView, data.rightText);
            setText(holder.descView, data.desc);
            // The arrow and the divider follow their flags on every bind, so a recycled row never
            // keeps the previous row's state.
            holder.rightArrow.setVisibility(data.hasArrow ? View.VISIBLE : View.GONE);
            holder.divideView.setVisibility(data.hasDivide ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the view with the text only when the text is non-empty, and hides it otherwise, so old
     * text on a recycled view is never left visible.
     */
    private void setText(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * A null list or a position past the end gives null, and onBindViewHolder then hides the row.
     */
    public SugData getItem(int i) {
        return dataList != null && i < dataList.size() ? dataList.get(i) : null;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Caches every child view of a suggestion row and owns the row's TagCommonAdapter, which is
     * created once and reused on each bind.
     */
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        private ZenvelixImageView icon;
        private View infoLayout;
        private TextView titleView;
        private TextView subTitleView;
        private TextView priceView;
        private TextView rightTextView;
        private TextView descView;
        private View rightArrow;
        private View divideView;
        private FilggyAutoTagView itemTagView;

        private TagCommonAdapter mTagCommonAdapter;

        public RecommendViewHolder(View view) {
            super(view);
            icon = (ZenvelixImageView) view.findViewById(R.id.global_search_sug_icon);
            infoLayout =  view.findViewById(R.id.global_search_sug_info_layout);
            titleView = (TextView) view.findViewById(R.id.global_search_sug_title);
            subTitleView = (TextView) view.findViewById(R.id.global_search_sug_subtitle);
            priceView = (TextView) view.findViewById(R.id.global_search_sug_price);
            rightTextView = (TextView) view.findViewById(R.id.global_search_sug_right_text);
            descView = (TextView) view.findViewById(R.id.global_search_sug_desc);
            rightArrow = view.findViewById(R.id.global_search_sug_right_arrow);
            divideView = view.findViewById(R.id.global_search_sug_divide_line);
            itemTagView = (FilggyAutoTagView) view.findViewById(R.id.global_search_sug_tag_list);
            mTagCommonAdapter = new TagCommonAdapter(view.getContext());
            itemTagView.setAdapter(mTagCommonAdapter);
        }
    }

    /**
     * onItemClick fires for whole-row clicks, which only rows with a jump URL can produce;
     * onTagClick fires for a tag in the row's strip.
     */
    public interface SugItemClickListener {
        void onItemClick(View v, SugData data);
        void onTagClick(View v, TagCommonData c);
    }
}
