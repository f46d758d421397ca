/*
 * Turns a BusinessBanner response into a row model for the search result list. convertFrom copies
 * the banner's picture, corner tag, name, short word, link and gap flag, and builds its tracking
 * arguments. It also attaches a single-click listener that passes the click on to the result
 * callback. holderClass and layoutRes tell the list which holder and layout draw the row.
 */
package com.taobao.trip.globalsearch.components.data;

import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.BusinessBannerHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.BusinessBanner;

public class BusinessBannerData extends BaseHolderData {
    public String pic;
    public String tag;
    public String name;
    public String shortWord;
    public String link;
    public boolean topMargin;

    public TrackArgs cardTrackArgs;

    public OnSingleClickListener listener;

    /**
     * Returns null when serviceCard is null, so callers must skip the row in that case. A null
     * clickCallBack is allowed and makes clicks do nothing.
     */
    public static BusinessBannerData convertFrom(BusinessBanner serviceCard, final int cardIndex, final ResultClickCallBack clickCallBack) {
        BusinessBannerData data = null;
        if (serviceCard != null) {
            data = new BusinessBannerData();
            data.pic = serviceCard.getPicUrl();
            data.tag = serviceCard.getTopRightTag();
            data.name = serviceCard.getName();
            data.shortWord = serviceCard.getShortWord();
            data.link = serviceCard.getH5_url();
            data.topMargin = serviceCard.isHasGap();

            data.cardTrackArgs = new TrackArgs();
            // Tracking is typed as a commercial banner under the Auctions C point. The D point
            // joins "dList" with cardIndex and a fixed sub-index of "0".
            data.cardTrackArgs.setArgs(serviceCard.trackArgs).setCtrlNameHead("card_").setType("commercial_banner").setSpmCPoint("Auctions").setSpmDPoint(ResultTrack.assembleSPMD("dList", cardIndex, String.valueOf(0)));
            // The listener reads link and cardTrackArgs from this object when the click happens,
            // so changing them after conversion changes what the click reports.
            final BusinessBannerData finalData = data;
            data.listener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (clickCallBack != null) {
                        clickCallBack.onResultItemClickListener(v, finalData.cardTrackArgs, finalData.link);
                    }
                }
            };
        }
        return data;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return BusinessBannerHolder.class;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_business_banner_layout;
    }
}
