/*
 * Builds a visa content row. The title is the auction's country followed by a fixed visa suffix,
 * the tag titles are collected into a list, and the link comes from the auxiliary block. A click
 * listener passes the tracking arguments and link to the result callback.
 */
package com.taobao.trip.globalsearch.components.data;

import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.ContentVisaHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.util.ArrayList;
import java.util.List;

public class ContentVisaData extends BaseHolderData {
    public String title;
    public List<String> tags;

    public TrackArgs cardTrackArgs;

    public String link;

    public OnSingleClickListener listener;

    /**
     * Never returns null. auxiliary and auction must be non-null because both are read without
     * checks.
     */
    public static ContentVisaData convertFrom(SrpData.Auxiliary auxiliary, SrpData.Auction auction, final int cardIndex, final ResultClickCallBack clickCallBack) {
        ContentVisaData data = new ContentVisaData();
        data.businessName = auxiliary.bussiness_name;
        data.link = auxiliary.h5_url;
        data.title = auction.country + "签证";
        // When there are no tag infos, tags stays null rather than empty, so readers must check
        // for null. Duplicate titles are kept, in order.
        if (auction.tagInfoList != null && auction.tagInfoList.length > 0) {
            data.tags = new ArrayList<String>();
            for (SrpData.TagInfo tag : auction.tagInfoList) {
                data.tags.add(tag.title);
            }
        }

        data.cardTrackArgs = new TrackArgs();
        // Tracking combines the auction's fields with the auxiliary block and is typed by the
        // business name.
        data.cardTrackArgs.setArgs(auction.fields, auxiliary).setCtrlNameHead("card_").setType(data.businessName).setSpmCPoint("Content").setSpmDPoint(ResultTrack.assembleSPMD("dList", cardIndex, String.valueOf(0)));
        data.listener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickCallBack != null) {
                    // data.link is read when the click happens, so the auxiliary h5_url copied
                    // above is what the callback receives.
                    clickCallBack.onResultItemClickListener(v, data.cardTrackArgs, data.link);
                }
            }
        };
        return data;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return ContentVisaHolder.class;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_visa_layout;
    }
}
