/*
 * Builds the view model for a visa description card from the first auction of a search section,
 * taking country, image, online visa link and text, info and tag titles. It returns null for a
 * null or empty auction array and builds tracking args but no click listener; isExpand starts
 * false and is not changed here.
 */
package com.taobao.trip.globalsearch.components.data;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.VisaDescHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.util.ArrayList;
import java.util.List;

public class VisaDescData extends BaseHolderData {

    public String title;
    public String imgUrl;
    public String onlineUrl;
    public String onlineText;
    public String info;
    public List<String> tagList;
    public boolean isExpand = false;

    public TrackArgs cardTrackArgs;

    /**
     * Returns null for a null or empty array; only auctions[0] is read and later ones are ignored.
     */
    public static VisaDescData convertFrom(SrpData.Auxiliary auxiliary, SrpData.Auction[] auctions, final int cardPosition) {
        if (auctions == null || auctions.length <= 0) {
            return null;
        }
        VisaDescData data = new VisaDescData();
        // A null first element would fail on the next line, so the first entry must be present.
        SrpData.Auction auction = auctions[0];
        data.title = auction.country;
        data.imgUrl = auction.img;
        data.onlineUrl = auction.onlineVisaUrl;
        data.onlineText = auction.onlineVisaText;
        data.info = auction.info;

        // Only each tag's title is kept, in array order; no tags leave tagList null.
        int size = auction.tagInfoList == null ? 0 : auction.tagInfoList.length;
        if (size > 0) {
            data.tagList = new ArrayList<>(size);
            for (SrpData.TagInfo tagInfo : auction.tagInfoList) {
                data.tagList.add(tagInfo.title);
            }
        }

        data.cardTrackArgs = new TrackArgs();
        // The tracking type is fixed to "visaDesc" rather than taken from the auxiliary, with C
        // point "Auctions" and D point index "0".
        data.cardTrackArgs.setArgs(auction.fields, auxiliary)
                .setCtrlNameHead("card_")
                .setType("visaDesc")
                .setSpmCPoint("Auctions")
                .setSpmDPoint(ResultTrack.assembleSPMD("dList", cardPosition, String.valueOf(0)));

        return data;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_visa_desc_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return VisaDescHolder.class;
    }
}
