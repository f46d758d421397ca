/*
 * Builds the "more" link card that closes a search result section. convertFrom takes an auxiliary
 * block, prefixes its type title with a fixed label, keeps its link, and builds tracking
 * arguments. It also attaches a click listener that hands the view, tracking and link to the
 * result click callback. layoutRes and holderClass choose the layout and the MoreHolder that
 * render it.
 */
package com.taobao.trip.globalsearch.components.data;

import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.MoreHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

public class MoreData extends BaseHolderData {
    public String title;
    public String linkUrl;
    public TrackArgs cardTrackArgs;
    public OnSingleClickListener listener;

    public static MoreData convertFrom(final SrpData.Auxiliary auxiliary, final int cardIndex, final ResultClickCallBack clickCallBack) {
        // Returns null when either the type title or the more URL is empty, so callers must expect
        // no card. The auxiliary block itself must be non-null.
        if (TextUtils.isEmpty(auxiliary.type_title) || TextUtils.isEmpty(auxiliary.more_url)) {
            return null;
        }

        final MoreData data = new MoreData();
        data.title = "更多" + auxiliary.type_title;
        data.linkUrl = auxiliary.more_url;
        data.businessName = auxiliary.bussiness_name;
        data.cardTrackArgs = new TrackArgs();
        // The spm D point is assembled from "dList", the card index and the fixed "more" suffix.
        // This keeps the link's clicks apart from the card's own items.
        data.cardTrackArgs.setArgs(auxiliary.trackArgs)
                .setCtrlNameHead("card_")
                .setType(data.businessName)
                .setSpmCPoint("Content")
                .setSpmDPoint(ResultTrack.assembleSPMD("dList", cardIndex, "more"));
        // The listener reads cardTrackArgs and linkUrl when the click happens, not when the
        // listener is built. A null callback makes the click do nothing.
        data.listener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickCallBack != null) {
                    clickCallBack.onResultItemClickListener(v, data.cardTrackArgs, data.linkUrl);
                }
            }
        };
        return data;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_more_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return MoreHolder.class;
    }

}
