/*
 * Builds a shop card from result fields. The card holds a logo, title, sales and item counts, and
 * a link. Each of its auction pictures becomes a PicItem with its own whole-number price, link,
 * tracking and click listener. The card and every picture report clicks to the same callback with
 * different spm D positions: "0" for the card and 1-based indexes for the pictures. ShopHolder
 * renders it through the shop item layout.
 */
package com.taobao.trip.globalsearch.components.data;

import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.ShopHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.util.ArrayList;
import java.util.List;

public class ShopData extends BaseHolderData {

    /**
     * One product picture inside the shop card, with its own link and tracking so that a tap on it
     * is reported apart from the card.
     */
    public static class PicItem {
        public String picUrl;
        public String price;
        public String link;
        public TrackArgs picTrackArgs;
        public OnSingleClickListener listener;
    }

    public String logo;

    public String title;

    public String sold;

    public String auctionCount;

    public String shopUrl;

    public List<PicItem> picItems;

    public TrackArgs cardTrackArgs;

    public OnSingleClickListener listener;

    /**
     * queryResultType becomes the card's tracking type. The pictures always use the fixed type
     * "Shop".
     */
    public static ShopData parseShopData(SrpData.Fields fields, final int cardIndex, String queryResultType, final ResultClickCallBack clickCallBack) {
        final ShopData data = new ShopData();
        data.logo = fields.logo;
        data.title = fields.title;
        data.sold = fields.sold;
        data.auctionCount = fields.auctionCount;

        data.shopUrl = fields.h5_url;
        data.cardTrackArgs = new TrackArgs();
        data.cardTrackArgs.setArgs(fields.trackArgs)
                .setCtrlNameHead("card_")
                .setType(queryResultType)
                .setSpmCPoint("Shop")
                .setSpmDPoint(ResultTrack.assembleSPMD("dList", cardIndex, String.valueOf(0)));
        data.listener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickCallBack != null) {
                    clickCallBack.onResultItemClickListener(v, data.cardTrackArgs, data.shopUrl);
                }
            }
        };

        // A null or empty auctions array leaves picItems null. Otherwise the list holds one item
        // per array entry, in order.
        int auctionSize = fields.auctions == null ? 0 : fields.auctions.length;
        if (auctionSize > 0) {
            data.picItems = new ArrayList<>(auctionSize);
            for (int auctionIndex = 0; auctionIndex < auctionSize; auctionIndex++) {
                final SrpData.FieldAuction auction = fields.auctions[auctionIndex];
                final PicItem item = new PicItem();
                item.link = auction.h5_url;
                item.picUrl = auction.pic;
                // A null or non-numeric price throws during parsing and is swallowed, leaving 0.
                // The cast then drops the fraction toward zero, so "199.9" becomes "199" and a bad
                // price shows "0".
                double dPrice = 0;
                try {
                    dPrice = Double.parseDouble(auction.price);
                } catch (Exception ignored) {
                }
                item.price = String.valueOf((int) dPrice);
                item.picTrackArgs = new TrackArgs();
                // The spm D position is auctionIndex+1, so the first picture is "1". This keeps
                // the pictures from colliding with the card's "0".
                item.picTrackArgs.setArgs(auction.trackArgs)
                        .setCtrlNameHead("card_")
                        .setType("Shop")
                        .setSpmCPoint("Shop")
                        .setSpmDPoint(ResultTrack.assembleSPMD("dList", cardIndex, String.valueOf(auctionIndex + 1)));

                // Each listener captures its own item, so tapping a picture reports that picture's
                // link and tracking, not the shop's.
                item.listener = new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (clickCallBack != null) {
                            clickCallBack.onResultItemClickListener(v, item.picTrackArgs, item.link);
                        }
                    }
                };

                data.picItems.add(item);
            }
        }

        return data;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_page_item_shop;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return ShopHolder.class;
    }

}
