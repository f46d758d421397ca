/*
 * Binds one shop search result into a card: a logo, title, sold and item-count texts, plus a row
 * of three fixed picture slots held by the nested ItemHolder. The constructor looks up every view
 * once. onBindViewHolder fills the header from ShopData, records exposure and the card click on
 * itemView, and then hands each slot either a PicItem or null. ItemHolder.bindHolder decides for
 * each slot whether it shows content or stays as blank space.
 */
package com.taobao.trip.globalsearch.components;

import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.ShopData;

public class ShopHolder extends BaseViewHolder<ShopData> {

    private ZenvelixImageView fivLogo;
    private TextView tvTitle;
    private TextView tvSold;
    private TextView tvCount;
    private View viewsLayout;
    /**
     * There are always three slots, matching item0 to item2 in the layout; the binding loop runs
     * over this length, not over the data size.
     */
    private ItemHolder[] itemHolders;

    public ShopHolder(View itemView) {
        super(itemView);
        fivLogo = (ZenvelixImageView) itemView.findViewById(R.id.fiv_global_search_result_item_shop_logo);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_global_search_result_item_shop_title);
        tvSold = (TextView) itemView.findViewById(R.id.tv_global_search_result_item_shop_sold);
        tvCount = (TextView) itemView.findViewById(R.id.tv_global_search_result_item_shop_count);
        viewsLayout = itemView.findViewById(R.id.v_global_search_result_item_shop_view_layout);
        itemHolders = new ItemHolder[]{new ItemHolder(itemView.findViewById(R.id.v_global_search_result_item_shop_item0)),
                new ItemHolder(itemView.findViewById(R.id.v_global_search_result_item_shop_item1)),
                new ItemHolder(itemView.findViewById(R.id.v_global_search_result_item_shop_item2))};
    }

    @Override
    public void onBindViewHolder(int position, ShopData shopData) {
        // The placeholder is set before the URL on every bind, so a recycled card shows the
        // default picture while the new logo loads.
        fivLogo.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_222x222);
        fivLogo.setImageUrl(shopData.logo);
        tvTitle.setText(shopData.title);
        tvSold.setText(shopData.sold);
        tvCount.setText(shopData.auctionCount);
        TrackArgs.trackExposure(shopData.cardTrackArgs, itemView);
        itemView.setOnClickListener(shopData.listener);
        // A null list counts as zero items, so the row below can be hidden without a separate null
        // check.
        int size;
        if (shopData.picItems == null) {
            size = 0;
        } else {
            size = shopData.picItems.size();
        }
        // Example: with 2 pictures, slots 0 and 1 get data and slot 2 gets null; with 5, only the
        // first three are shown; with 0 or a null list, the whole row is GONE.
        if (size > 0) {
            viewsLayout.setVisibility(View.VISIBLE);
            int itemHoldersLen = itemHolders.length;
            for (int j = 0; j < itemHoldersLen; j++) {
                ShopData.PicItem picItem = null;
                if (j < size) {
                    picItem = shopData.picItems.get(j);
                }
                itemHolders[j].bindHolder(picItem);
            }
        } else {
            viewsLayout.setVisibility(View.GONE);
        }
    }

    private static class ItemHolder {
        private View root;
        private ZenvelixImageView fivPic;
        private TextView tvPrice;

        public ItemHolder(View itemView) {
            root = itemView;
            fivPic = (ZenvelixImageView) itemView.findViewById(R.id.fiv_global_search_result_item_shop_item_pic);
            tvPrice = (TextView) itemView.findViewById(R.id.btn_global_search_result_item_shop_item_price);
        }

        public void bindHolder(ShopData.PicItem picItem) {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the other slots stay in
            // place; the listener is cleared so a recycled slot does not keep the previous item's
            // action.
            if (picItem == null) {
                root.setVisibility(View.INVISIBLE);
                root.setOnClickListener(null);
            } else {
                root.setVisibility(View.VISIBLE);
                fivPic.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_222x222);
                fivPic.setImageUrl(picItem.picUrl);
                tvPrice.setText(picItem.price);
                TrackArgs.trackExposure(picItem.picTrackArgs, root);
                root.setOnClickListener(picItem.listener);
            }
        }
    }
}
