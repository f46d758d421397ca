/*
 * Builds a section header model for the search results, holding a title, optional right-hand text
 * and a link for its "more" action. convertFrom returns null when the auxiliary has neither
 * type_title nor text, so no header is made for an untitled section. Otherwise the click listener
 * passes tracking args, whose SPM ends in "more", together with the more_url to the result
 * callback.
 */
package com.taobao.trip.globalsearch.components.data;

import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.TitleHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

public class TitleData extends BaseHolderData {
    public boolean hasTopMargin;

    public String title;
    public String moreUrl;
    public String rightText;

    public OnSingleClickListener listener;

    /**
     * auxiliary must be non-null. clickCallBack may be null, and clicks then do nothing.
     */
    public static TitleData convertFrom(SrpData.Auxiliary auxiliary, int index, final ResultClickCallBack clickCallBack) {
        if (!TextUtils.isEmpty(auxiliary.type_title) || !TextUtils.isEmpty(auxiliary.text)) {
            final TitleData data = new TitleData();
            // The type title takes priority; the text is used only when the type title is empty.
            data.title = TextUtils.isEmpty(auxiliary.type_title) ? auxiliary.text : auxiliary.type_title;
            // Only an upon_space of exactly 1 adds the top margin. A value of 0 or any other value
            // leaves it off.
            data.hasTopMargin = auxiliary.upon_space == 1;
            data.businessName = auxiliary.bussiness_name;
            data.moreUrl = auxiliary.more_url;
            data.rightText = auxiliary.routerText;

            // The tracking args are kept as a local captured by the listener rather than as a
            // field, so the model exposes no tracking args for this header.
            final TrackArgs trackArgs = new TrackArgs();
            trackArgs.setArgs(auxiliary.trackArgs).setCtrlNameHead("card_").setType(auxiliary.bussiness_name)
                    .setSpmCPoint("Auctions")
                    .setSpmDPoint(ResultTrack.assembleSPMD("dList", index, "more"));

            data.listener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (clickCallBack != null) {
                        // moreUrl is read at click time and may be null when the auxiliary has no
                        // more_url.
                        clickCallBack.onResultItemClickListener(v, trackArgs, data.moreUrl);
                    }
                }
            };
            return data;
        }
        return null;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_title_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return TitleHolder.class;
    }
}
