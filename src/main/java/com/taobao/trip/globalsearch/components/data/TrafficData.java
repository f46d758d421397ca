/*
 * Builds the view model for a search-result traffic card from the raw auctions of a search
 * response. convertFrom scans the auctions for a flight-card auction and a nearby auction and
 * returns null when neither yields data. Otherwise it fills up to two flight stubs through
 * convertTrafficStubData and one nearby block through TrafficNearbyData.convertFrom. Each built
 * piece gets its own TrackArgs and a click listener that passes the clicked view, those tracking
 * args and a link to the ResultClickCallBack. layoutRes and holderClass pair the result with its
 * layout and TrafficHolder.
 */
package com.taobao.trip.globalsearch.components.data;

import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.TrafficHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.common.CardTagData;
import com.taobao.trip.globalsearch.components.stubview.CommonTagViewStub;
import com.taobao.trip.globalsearch.components.stubview.TrafficViewStub;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.io.Serializable;
import java.util.ArrayList;

public class TrafficData extends BaseHolderData {

    /**
     * Both constants are matched against auction.trip_main_busness_type to pick the two kinds of
     * auction; TYPE_CARD is also the tracking type given to every flight stub.
     */
    private static final String TYPE_CARD = "traffic_flight_card";
    private static final String TYPE_NEARBY = "traffic_nearby_card";

    /**
     * Filled from the first and second card field items; the right stub stays null when there are
     * fewer than two items or the second item is null.
     */
    public TrafficViewStub.TrafficStubData stubDataLeft;
    public TrafficViewStub.TrafficStubData stubDataRight;
    /**
     * Stays null when no nearby auction is present or when that auction has null fields.
     */
    public TrafficNearbyData nearbyData;

    /**
     * The auxiliary argument is not read here; cardPosition and clickCallBack are passed into
     * every stub and the nearby block for tracking and clicks, and a null auctions array simply
     * leads to the null return below.
     */
    public static TrafficData convertFrom(SrpData.Auxiliary auxiliary, SrpData.Auction[] auctions, final int cardPosition, final ResultClickCallBack clickCallBack) {
        SrpData.Auction cardAuction = null;
        SrpData.Auction nearbyAuction = null;
        SrpData.FieldsItem[] cardItem = null;
        if (auctions != null) {
            for (SrpData.Auction auction : auctions) {
                if (auction == null) {
                    continue;
                }
                // A later matching auction overwrites an earlier one, but when a later card
                // auction has null fields, cardItem keeps the items of the earlier one.
                if (TextUtils.equals(TYPE_CARD, auction.trip_main_busness_type)) {
                    cardAuction = auction;
                    if (cardAuction.fields != null) {
                        cardItem = cardAuction.fields.items;
                    }
                } else if (TextUtils.equals(TYPE_NEARBY, auction.trip_main_busness_type)) {
                    nearbyAuction = auction;
                }
            }
        }
        // A card auction whose fields are null counts as no data here, while an empty items array
        // is not null and still gives a TrafficData with no stubs.
        if (cardItem == null && nearbyAuction == null) {
            return null;
        }
        TrafficData data = new TrafficData();
        if (nearbyAuction != null) {
            data.nearbyData = TrafficNearbyData.convertFrom(nearbyAuction, cardPosition, clickCallBack);
        }
        // at most two flight stubs: left and right
        int size = cardItem == null ? 0 : Math.min(cardItem.length, 2);

        // Example: three card items give size 2, so only items 0 and 1 become stubs; one item
        // gives only the left stub.
        if (size > 0) {
            // The stub index 0 or 1 ends up in the SPM D point, which tells left and right clicks
            // apart.
            data.stubDataLeft = convertTrafficStubData(cardItem[0], TYPE_CARD, cardPosition, 0, clickCallBack);
            if (size > 1) {
                data.stubDataRight = convertTrafficStubData(cardItem[1], TYPE_CARD, cardPosition, 1, clickCallBack);
            }

        }
        return data;
    }

    /**
     * Returns null for a null item; otherwise the title becomes the date text, subTitleIcon the
     * icon and subTitle the info line.
     */
    private static TrafficViewStub.TrafficStubData convertTrafficStubData(final SrpData.FieldsItem item, String businessName, final int cardPosition, final int stubIndex, final ResultClickCallBack clickCallBack) {
        if (item == null) {
            return null;
        }
        final TrafficViewStub.TrafficStubData data = new TrafficViewStub.TrafficStubData();

        data.dateText = item.title;
        data.iconUrl = item.subTitleIcon;
        data.infoText = item.subTitle;
        // Price text and the "¥" prefix are set together or not at all, so an empty discountPrice
        // leaves both null.
        if (!TextUtils.isEmpty(item.discountPrice)) {
            data.priceText = item.discountPrice;
            data.priceName = "¥";
        }
        // One CardTagData is added per tag bean in list order; a null or empty tagList leaves
        // tagData null.
        int size = item.tagList == null ? 0 : item.tagList.size();
        if (size > 0) {
            data.tagData = new CommonTagViewStub.TagData();
            data.tagData.tagList = new ArrayList<>(size);
            for (SrpData.Fields.TagListBean tagBean : item.tagList) {
                data.tagData.tagList.add(CardTagData.convertFrom(tagBean));
            }
        }


        // The chain combines the item's server trackArgs, the "card_" control prefix, the business
        // type, C point "Auctions" and a D point built from "dList", the card position and the
        // stub index.
        data.trackArgs = new TrackArgs();
        data.trackArgs.setArgs(item.trackArgs)
                .setCtrlNameHead("card_")
                .setType(businessName)
                .setSpmCPoint("Auctions")
                .setSpmDPoint(ResultTrack.assembleSPMD("dList", cardPosition, String.valueOf(stubIndex)));
        // The listener reads data.trackArgs and item.h5_url only when clicked; with a null
        // callback the click does nothing.
        data.listener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickCallBack != null) {
                    clickCallBack.onResultItemClickListener(v, data.trackArgs, item.h5_url);
                }
            }
        };
        return data;
    }

    /**
     * Content of the nearby block: tag rows for title and times, icon, info text, price, link,
     * tracking args and a click listener.
     */
    public static class TrafficNearbyData implements Serializable {
        public CommonTagViewStub.TagData tagData;
        public String iconUrl;
        public String infoText;
        public String priceText;
        public String priceName;
        public CommonTagViewStub.TagData timeData;
        public String linkUrl;
        public TrackArgs trackArgs;
        public OnSingleClickListener listener;

        /**
         * nearbyAuction is dereferenced without a check, so it must not be null; null fields give
         * a null result.
         */
        public static TrafficNearbyData convertFrom(SrpData.Auction nearbyAuction, final int cardPosition, final ResultClickCallBack clickCallBack) {
            SrpData.Fields fields = nearbyAuction.fields;
            if (fields == null) {
                return null;
            }
            final TrafficNearbyData nearbyData = new TrafficNearbyData();
            // Title entries are converted the same way as flight tags, one CardTagData per bean;
            // no entries leave tagData null.
            int size = fields.titleList == null ? 0 : fields.titleList.size();
            if (size > 0) {
                nearbyData.tagData = new CommonTagViewStub.TagData();
                nearbyData.tagData.tagList = new ArrayList<>(size);
                for (SrpData.Fields.TagListBean tagBean : fields.titleList) {
                    nearbyData.tagData.tagList.add(CardTagData.convertFrom(tagBean));
                }
            }

            nearbyData.iconUrl = fields.titleIcon;
            nearbyData.infoText = fields.subTitle;
            // Example: discountPrice "300" with priceIntro "from" gives priceText "300" and
            // priceName "from ¥"; an empty priceIntro gives just "¥".
            if (!TextUtils.isEmpty(fields.discountPrice)) {
                nearbyData.priceText = fields.discountPrice;
                nearbyData.priceName = "";
                if (!TextUtils.isEmpty(fields.priceIntro)) {
                    nearbyData.priceName = fields.priceIntro + " ";
                }
                nearbyData.priceName = nearbyData.priceName + "¥";
            }
            // The size variable is reused for the times list, which becomes a second tag row in
            // timeData.
            size = fields.times == null ? 0 : fields.times.size();
            if (size > 0) {
                nearbyData.timeData = new CommonTagViewStub.TagData();
                nearbyData.timeData.tagList = new ArrayList<>(size);
                for (SrpData.Fields.TagListBean tagBean : fields.times) {
                    nearbyData.timeData.tagList.add(CardTagData.convertFrom(tagBean));
                }
            }
            nearbyData.linkUrl = fields.h5_url;
            // The tracking type is the auction's own business type string, which is TYPE_NEARBY
            // for auctions picked by TrafficData.convertFrom.
            String businessName = nearbyAuction.trip_main_busness_type;
            nearbyData.trackArgs = new TrackArgs();
            // The D point ends in "nearby" instead of a stub index, so nearby clicks are tracked
            // apart from the flight stubs.
            nearbyData.trackArgs.setArgs(fields.trackArgs)
                    .setCtrlNameHead("card_")
                    .setType(businessName)
                    .setSpmCPoint("Auctions")
                    .setSpmDPoint(ResultTrack.assembleSPMD("dList", cardPosition, "nearby"));
            // Track args and link are read from nearbyData when clicked, so values assigned to
            // them after conversion take effect.
            nearbyData.listener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (clickCallBack != null) {
                        clickCallBack.onResultItemClickListener(v, nearbyData.trackArgs, nearbyData.linkUrl);
                    }
                }
            };
            return nearbyData;
        }
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_card_traffic_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return TrafficHolder.class;
    }
}
