/*
 * Shows a horizontally scrolling strip of place cards inside one search result row, each card a
 * fixed fraction of the screen width. The outer holder builds the RecyclerView, its adapter and
 * spacing decoration once in the constructor. On each bind it hands the row's address list to the
 * adapter. The adapter keeps a reference to that list and inflates ContentHolder cards. The cards
 * read mItemWidth from the enclosing holder, so ContentHolder has to stay a non-static inner
 * class.
 */
package com.taobao.trip.globalsearch.components;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.HotMustGoData;

import java.util.List;

public class HotMustGoHolder extends BaseViewHolder<HotMustGoData> {

    private RecyclerView rvContent;
    private ContentAdapter contentAdapter;
    /**
     * Card width in pixels, fixed at construction: screen width minus twice dip2px(17), then
     * integer-divided by 3. For a 1080 px screen where dip2px(17) is 51, that gives (1080 - 102) /
     * 3 = 326.
     */
    private final int mItemWidth;

    public HotMustGoHolder(View itemView) {
        super(itemView);
        rvContent = (RecyclerView) itemView.findViewById(R.id.rv_global_search_result_hot_must_go);
        rvContent.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        contentAdapter = new ContentAdapter();
        rvContent.setAdapter(contentAdapter);
        rvContent.addItemDecoration(new SpaceItemDecoration());
        mItemWidth = (int) (UIUtils.getScreenWidth(itemView.getContext()) - UIUtils.dip2px(17) * 2) / 3;
    }

    @Override
    public void onBindViewHolder(int position, HotMustGoData data) {
        // setItems compares list identity, so rebinding with the same list instance neither
        // refreshes nor scrolls. Only a different list resets the strip to its first card, so a
        // reused row does not keep the scroll offset it had for earlier data.
        if (contentAdapter.setItems(data.addressItems)) {
            rvContent.scrollToPosition(0);
        }
    }

    private class ContentAdapter extends RecyclerView.Adapter<ContentHolder> {

        private List<HotMustGoData.AddressItem> items;

        public ContentAdapter() {
        }

        /**
         * Returns true only when a new list reference replaced the old one, so a list changed in
         * place under the same reference is not redrawn by this call. Null is accepted and counts
         * as zero items.
         */
        public boolean setItems(List<HotMustGoData.AddressItem> items) {
            if (items == this.items) {
                return false;
            } else {
                this.items = items;
                notifyDataSetChanged();
                return true;
            }
        }

        @Override
        public ContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent leaves the card without layout params, which is why
            // ContentHolder assigns its own.
            return new ContentHolder(View.inflate(parent.getContext(), R.layout.global_search_result_hot_must_go_content_item, null));
        }

        @Override
        public void onBindViewHolder(ContentHolder holder, int position) {
            HotMustGoData.AddressItem item = items.get(position);
            holder.ivPic.setImageUrl(item.picUrl);
            holder.tvTitle.setText(item.title);
            bindTextData(holder.tvRank, item.rank);
            bindTextData(holder.tvInfo, item.info);
            bindTextData(holder.tvComment, item.comment);
            TrackArgs.trackExposure(item.trackArgs, holder.itemView);
            // Set on every bind so a recycled card never keeps the listener of the item it showed
            // before.
            holder.itemView.setOnClickListener(item.listener);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so onBindViewHolder only runs while items is non-null.
            return items != null ? items.size() : 0;
        }
    }

    private class ContentHolder extends RecyclerView.ViewHolder {

        private ZenvelixImageView ivPic;
        private TextView tvTitle;
        private TextView tvRank;
        private TextView tvInfo;
        private TextView tvComment;

        public ContentHolder(View itemView) {
            super(itemView);
            // The width comes from the enclosing holder's mItemWidth and the height wraps the
            // content, so every card in the strip has the same width whatever its text length.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(mItemWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
            ivPic = (ZenvelixImageView) itemView.findViewById(R.id.fiv_global_search_result_hot_must_go_item_pic);
            ivPic.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_222x222);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_global_search_result_hot_must_go_item_title);
            tvRank = (TextView) itemView.findViewById(R.id.tv_global_search_result_hot_must_go_item_rank);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_global_search_result_hot_must_go_item_info);
            tvComment = (TextView) itemView.findViewById(R.id.tv_global_search_result_hot_must_go_item_comment);
        }
    }

    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int mSpace;
        private final int mStartSpace;
        private final int mEndSpace;

        {
            mSpace = UIUtils.dip2px(7);
            mStartSpace = UIUtils.dip2px(10);
            mEndSpace = UIUtils.dip2px(12);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos = parent.getChildAdapterPosition(view);
            // The first card gets the start gap, and every other card gets mSpace on its left. The
            // last card also gets mEndSpace on its right. With a single item only the start gap
            // applies, because position 0 takes the first branch.
            if (pos == 0) {
                outRect.left = mStartSpace;
            } else {
                outRect.left = mSpace;
                if (pos == state.getItemCount() - 1) {
                    outRect.right = mEndSpace;
                }
            }
        }
    }
}
