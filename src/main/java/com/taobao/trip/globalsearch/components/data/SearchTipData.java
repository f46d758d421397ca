/*
 * Builds a search tip card whose title comes from the auxiliary block. Each auction becomes one
 * tag with a link, tracking arguments and a click listener that reports to the result callback.
 * SearchTipHolder renders it through the search tip layout.
 */
package com.taobao.trip.globalsearch.components.data;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.SearchTipHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.util.ArrayList;
import java.util.List;

public class SearchTipData extends BaseHolderData {

    // 搜索title
    public Spanned title;
    // 字段tags
    public List<TagData> tagDataList;

    public static class TagData {
        public String text;
        public String url;

        public TrackArgs cardTrackArgs;
        public OnSingleClickListener listener;
    }

    public static SearchTipData convertFrom (final SrpData.Auxiliary auxiliary,
                                             SrpData.Auction[] auction,
                                             final int cardIndex,
                                             final ResultClickCallBack clickCallBack) {
        // Unlike the special-scene conversion, this never returns null. With no auctions it still
        // yields a card with tagDataList left null.
        final SearchTipData data = new SearchTipData();
        data.businessName = auxiliary.bussiness_name;
        if(!TextUtils.isEmpty(auxiliary.title)) {
            // Turns highlight spans into coloured font tags the same way as the special-scene
            // title, but the source here is auxiliary.title.
            data.title = Html.fromHtml(auxiliary.title.replaceAll("<span class=['|\"]highlight['|\"]>", "<font color='#FCA500'>").replaceAll("</span>", "</font>"));
        }
        if (auction != null && auction.length > 0) {
            data.tagDataList = new ArrayList<>();
            // Every auction is turned into a tag in array order. An auction entry must be non-null
            // because its fields are read without a check.
            for (SrpData.Auction auc : auction) {
                final TagData tag = new TagData();
                // Prefers the H5 link and falls back to the native link only when the H5 link is
                // null or empty.
                if (TextUtils.isEmpty(auc.h5_url)) {
                    tag.url = auc.native_url;
                } else {
                    tag.url = auc.h5_url;
                }
                tag.cardTrackArgs = new TrackArgs();
                // Tracking is built from the auction's fields together with the auxiliary block.
                // The position is size+1 before adding, so tags are numbered from "1".
                tag.cardTrackArgs.setArgs(auc.fields,auxiliary)
                        .setCtrlNameHead("card_")
                        .setType(data.businessName)
                        .setSpmCPoint("Auctions") // spmC是"Auctions"
                        .setSpmDPoint(ResultTrack.assembleSPMD("dList", cardIndex, String.valueOf(data.tagDataList.size() + 1))); // spmD是左右tag以位置顺序排列，即{tag1_spmD: '1', tag2_spmD: '2', tag3_spmD: '3'}

                tag.text = auc.text;
                // Each listener captures its own tag, so a click reports that tag's URL and
                // tracking arguments.
                tag.listener = new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (clickCallBack != null) {
                            clickCallBack.onResultItemClickListener(v, tag.cardTrackArgs, tag.url);
                        }
                    }
                };
                data.tagDataList.add(tag);
            }
        }

        return data;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_search_tip_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return SearchTipHolder.class;
    }

}
