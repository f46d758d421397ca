/*
 * Converts one search auction plus its section's auxiliary info into the view model for a travel
 * talent card showing an author and three counters. businessName and title always come from the
 * auxiliary; author pictures, name, counts, link, tracking args and the click listener are set
 * only when auction.fields is non-null. Counters equal to "0" are nulled, and the card listener
 * passes cardTrackArgs and itemLink to the ResultClickCallBack.
 */
package com.taobao.trip.globalsearch.components.data;

import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.TravelTalentHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

public class TravelTalentData extends BaseHolderData {

    public String title;

    public String authorPic;
    public String authorVPic;
    public String authorNick;
    public String authorTitlePic;

    public String fansCount;
    public String notesCount;
    public String travelsCount;

    public TrackArgs cardTrackArgs;
    public String itemLink;
    public OnSingleClickListener listener;

    /**
     * auxiliary and auction are dereferenced without checks, so neither may be null.
     */
    public static TravelTalentData convertFrom(SrpData.Auxiliary auxiliary, SrpData.Auction auction, final int cardPosition, final ResultClickCallBack clickCallBack) {
        final TravelTalentData data = new TravelTalentData();
        data.businessName = auxiliary.bussiness_name;
        data.title = auxiliary.type_title;
        SrpData.Fields fields = auction.fields;
        if (fields != null) {
            data.authorPic = fields.author_nick_icon;
            data.authorVPic = fields.author_v_icon;
            data.authorNick = fields.author_nick;
            data.authorTitlePic = fields.author_title_icon;

            // Each counter that is exactly the string "0" is set to null so it is hidden; any
            // other value, including null, is copied unchanged.
            if ("0".equals(fields.funs_cnt)) {
                data.fansCount = null;
            } else {
                data.fansCount = fields.funs_cnt;
            }
            if ("0".equals(fields.notes_cnt)) {
                data.notesCount = null;
            } else {
                data.notesCount = fields.notes_cnt;
            }
            if ("0".equals(fields.youji_cnt)) {
                data.travelsCount = null;
            } else {
                data.travelsCount = fields.youji_cnt;
            }

            // The card link is the h5_url, and the listener reads it together with cardTrackArgs
            // only when clicked.
            data.itemLink = fields.h5_url;
            data.cardTrackArgs = new TrackArgs();
            // Tracked under C point "Content" with the D point index fixed at "0".
            data.cardTrackArgs.setArgs(auction.fields, auxiliary)
                    .setCtrlNameHead("card_")
                    .setType(data.businessName)
                    .setSpmCPoint("Content")
                    .setSpmDPoint(ResultTrack.assembleSPMD("dList", cardPosition, String.valueOf(0)));
            data.listener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (clickCallBack != null) {
                        clickCallBack.onResultItemClickListener(v, data.cardTrackArgs, data.itemLink);
                    }
                }
            };
        }
        return data;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_travel_talent_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return TravelTalentHolder.class;
    }
}
