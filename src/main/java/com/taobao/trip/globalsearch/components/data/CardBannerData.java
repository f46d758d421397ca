/*
 * Chooses the top-card model for the result list from the first auction of a TopCard, based on
 * that auction's business type. Shop cards become a CardBannerData that wraps a StarShopData. Visa
 * cards go to VisaGuideData and POI top cards go to TopPoiData. Only the shop-card case returns an
 * instance of this class.
 */
package com.taobao.trip.globalsearch.components.data;

import android.text.TextUtils;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.CardBannerHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;
import com.taobao.trip.globalsearch.modules.result.data.net.TopCard;

public class CardBannerData extends BaseHolderData {
    public StarShopData starShopData;

    /**
     * Returns null in four cases: the card is null, the auction array is empty, the first auction
     * has no fields, or the business type is not recognized. Only auctions[0] is read; later
     * auctions are ignored.
     */
    public static BaseHolderData convertFrom(TopCard topCard, final int cardIndex, final ResultClickCallBack clickCallBack) {
        BaseHolderData data = null;
        if (topCard != null) {
            SrpData.Auction[] auctions = topCard.auctions;
            SrpData.Fields fields;
            if (auctions != null && auctions.length > 0) {
                if (auctions[0].fields != null) {
                    final SrpData.Auction auction = auctions[0];
                    fields = auction.fields;
                    final String businessName = auction.trip_main_busness_type;
                    // TextUtils.equals accepts a null business type, which then matches none of
                    // the branches and leaves data null.
                    if (TextUtils.equals(businessName, "shopCard")) {
                        data = new CardBannerData();
                        // 星级商家投放位置
                        ((CardBannerData) data).starShopData = StarShopData.convertFrom(fields, cardIndex, businessName, clickCallBack);
                    } else if (TextUtils.equals(businessName, "visaCard")) {
                        data = VisaGuideData.convertFrom(fields, cardIndex, businessName);
                    } else if (TextUtils.equals(businessName, "top_card_query_poi")) {
                        data = TopPoiData.convertFrom(fields, cardIndex, businessName);
                    }
                }
            }
        }
        return data;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return CardBannerHolder.class;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_card_banner_layout;
    }
}
