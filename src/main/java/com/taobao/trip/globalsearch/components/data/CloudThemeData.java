/*
 * Converts a theme auction into a themed banner row with a background image, icon, title,
 * subtitle, a fixed call-to-action label and a jump link. It also builds tracking arguments and a
 * click listener that hands the jump link to the result callback. holderClass and layoutRes select
 * the view that shows it.
 */
package com.taobao.trip.globalsearch.components.data;

import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.CloudThemeHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

public class CloudThemeData extends BaseHolderData {
    public String bgUrl;
    public String iconUrl;
    public String title;
    public String subtitle;
    public String jumpUrl;
    public String enterDesc;

    public TrackArgs trackArgs;

    public OnSingleClickListener listener;

    /**
     * Returns null only when auction is null. auction.fields is read without a check, so it must
     * be non-null.
     */
    public static CloudThemeData convertFrom(SrpData.Auxiliary auxiliary, SrpData.Auction auction, final int cardIndex, final ResultClickCallBack clickCallBack) {
        CloudThemeData data = null;
        if (auction != null) {
            SrpData.Fields fields = auction.fields;
            final String busnessType = auction.trip_main_busness_type;
            data = new CloudThemeData();
            data.bgUrl = fields.backPicUrl;
            data.iconUrl = fields.topPicUrl;
            data.title = fields.title;
            data.subtitle = fields.subTitle;
            // The entry label is a fixed string and is not taken from the response.
            data.enterDesc = "立即查看";
            data.jumpUrl = fields.jumpUrl;

            data.trackArgs = new TrackArgs();
            // Unlike the content rows, the type comes from the auction's own business type and the
            // C point is Auctions.
            data.trackArgs.setArgs(fields, auxiliary).setCtrlNameHead("card_").setType(busnessType).setSpmCPoint("Auctions").setSpmDPoint(ResultTrack.assembleSPMD("dList", cardIndex, String.valueOf(0)));
            final CloudThemeData finalData = data;
            // The listener reads trackArgs and jumpUrl when the click happens and does nothing if
            // clickCallBack is null.
            data.listener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (clickCallBack != null) {
                        clickCallBack.onResultItemClickListener(v, finalData.trackArgs, finalData.jumpUrl);
                    }
                }
            };
        }
        return data;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return CloudThemeHolder.class;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_cloud_theme_layout;
    }
}
