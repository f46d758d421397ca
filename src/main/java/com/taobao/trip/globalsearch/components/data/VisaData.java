/*
 * Holds the data for one visa card and ties it to VisaHolder and its layout. convertFrom builds an
 * instance from a search-result auxiliary entry and an auction. It takes the business name and
 * link from the auxiliary entry and the title from the auction's country, and it sets up card
 * tracking for the given list position.
 */
package com.taobao.trip.globalsearch.components.data;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.VisaHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.util.ArrayList;
import java.util.List;

public class VisaData extends BaseHolderData {
    public TrackArgs cardTrackArgs;
    public String title;

    public String link;

    public List<String> tags;
    @Override
    public int layoutRes() {
        return R.layout.global_search_result_visa_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return VisaHolder.class;
    }

    public static VisaData convertFrom(SrpData.Auxiliary auxiliary, SrpData.Auction auction, int position) {
        VisaData data = new VisaData();
        data.businessName = auxiliary.bussiness_name;
        data.link = auxiliary.h5_url;
        // The title is the country name followed by the Chinese word for visa.
        data.title = auction.country + "签证";
        // When the auction has no tag info, tags stays null and VisaHolder hands null to its tag
        // adapter; otherwise each tag title is copied in array order.
        if (auction.tagInfoList != null && auction.tagInfoList.length > 0) {
            data.tags = new ArrayList<>();
            for (SrpData.TagInfo tag : auction.tagInfoList) {
                data.tags.add(tag.title);
            }
        }
        data.cardTrackArgs = new TrackArgs();
        // Tracking control names get the prefix "card_", the type is the business name, and the
        // SPM D point is assembled from the list position.
        data.cardTrackArgs.setArgs(auxiliary.trackArgs).setCtrlNameHead("card_")
                .setType(data.businessName)
                .setSpmCPoint("Content")
                .setSpmDPoint(ResultTrack.assembleSPMD("dList", position, String.valueOf(0)));
        return data;
    }
}
