/*
 * Maps the auxiliary block of a search result into a destination card. The name, parent region,
 * icon title, short description, weather icon URL, temperature and picture are copied field for
 * field. The card's link and tracking arguments are wired into a click listener that reports to
 * the result callback. The holder and layout overrides pick the destination view.
 */
package com.taobao.trip.globalsearch.components.data;

import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.DestinationHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

public class DestinationData extends BaseHolderData {
    public String title;
    public String picUrl;
    public String destName;
    public String parentName;
    public String iconTitle;
    public String shortDesc;
    public String weatherUrl;
    public String temperature;
    public String link;

    public TrackArgs cardTrackArgs;

    public OnSingleClickListener listener;

    /**
     * Uses only the auxiliary block, with no auction. auxiliary must be non-null, and the result
     * is never null.
     */
    public static DestinationData convertFrom(SrpData.Auxiliary auxiliary, final int cardIndex, final ResultClickCallBack clickCallBack) {
        DestinationData data = new DestinationData();
        data.businessName = auxiliary.bussiness_name;
        data.title = auxiliary.type_title;
        data.picUrl = auxiliary.picUrl;
        data.destName = auxiliary.dest_name;
        data.parentName = auxiliary.parent_name;
        data.iconTitle = auxiliary.icon_title;
        data.shortDesc = auxiliary.short_desc;
        data.weatherUrl = auxiliary.t_icon;
        data.temperature = auxiliary.temperature;
        data.link = auxiliary.h5_url;

        data.cardTrackArgs = new TrackArgs();
        // Tracking takes the auxiliary's own trackArgs instead of auction fields, with C point
        // Content and a D point built from cardIndex and sub-index "0".
        data.cardTrackArgs.setArgs(auxiliary.trackArgs).setCtrlNameHead("card_").setType(data.businessName).setSpmCPoint("Content").setSpmDPoint(ResultTrack.assembleSPMD("dList", cardIndex, String.valueOf(0)));
        // The listener reads the data's fields when the click happens and does nothing if
        // clickCallBack is null.
        data.listener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickCallBack != null) {
                    clickCallBack.onResultItemClickListener(v, data.cardTrackArgs, data.link);
                }
            }
        };
        return data;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return DestinationHolder.class;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_destination_layout;
    }
}
