/*
 * Builds a special-scene card from the first auction of a result. It keeps a highlighted title, an
 * icon, a title line limit and a row of tags. Each tag carries its own link, tracking arguments
 * and click listener, and the listener reports to the shared result callback.
 * SearchSpecialSceneHolder renders the card through the special scene layout.
 */
package com.taobao.trip.globalsearch.components.data;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.SearchSpecialSceneHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.util.ArrayList;
import java.util.List;

public class SearchSpecialSceneData extends BaseHolderData {

    // 标题的最大行数
    public int maxLine = -1;
    // 搜索title
    public Spanned title;
    // 字段tags
    public List<TagData> tagDataList;
    // 搜索icon
    public String iconUrl;

    /**
     * One tappable tag. Its listener and tracking arguments belong to this tag alone, so each tag
     * reports its own URL.
     */
    public static class TagData {
        public String text;
        public String url;

        public TrackArgs cardTrackArgs;
        public OnSingleClickListener listener;
    }

    public static SearchSpecialSceneData convertFrom (final SrpData.Auxiliary auxiliary,
                                                      SrpData.Auction[] auction,
                                                      final int cardIndex,
                                                      final ResultClickCallBack clickCallBack) {
        // Returns null when there is no auction or the first auction has no fields. Only
        // auction[0] is read; any further auctions are ignored.
        if (auction == null || auction.length <= 0 || auction[0].fields == null) {
            return null;
        }

        final SrpData.Fields fields = auction[0].fields;
        final SearchSpecialSceneData data = new SearchSpecialSceneData();
        data.maxLine = fields.maxLine;
        data.businessName = auxiliary.bussiness_name;
        if(!TextUtils.isEmpty(fields.title)) {
            // The character class ['|"] matches a single quote, a pipe or a double quote. So both
            // class='highlight' and class="highlight" spans become font tags, and every closing
            // span tag becomes a closing font tag. For example, a<span class='highlight'>b</span>
            // renders "b" in the highlight colour.
            data.title = Html.fromHtml(fields.title.replaceAll("<span class=['|\"]highlight['|\"]>", "<font color='#FCA500'>").replaceAll("</span>", "</font>"));
        }
        data.iconUrl = fields.icon;
        // A null jinnangList leaves tagDataList null, while an empty one gives an empty list.
        if (fields.jinnangList != null) {
            data.tagDataList = new ArrayList<>();
            for (SrpData.SpecialSceneData sceneData : fields.jinnangList) {
                final TagData tag = new TagData();
                tag.url = sceneData.h5_url;
                tag.text = sceneData.name;
                tag.cardTrackArgs = new TrackArgs();
                // The spm D position uses the list size before this tag is added, so the first tag
                // gets "1" and the second "2".
                tag.cardTrackArgs.setArgs(sceneData.trackArgs)
                        .setCtrlNameHead("card_")
                        .setType(data.businessName)
                        .setSpmCPoint("Auctions") // spmC是"Auctions"
                        .setSpmDPoint(ResultTrack.assembleSPMD("dList", cardIndex, String.valueOf(data.tagDataList.size() + 1))); // spmD是左右tag以位置顺序排列，即{tag1_spmD: '1', tag2_spmD: '2', tag3_spmD: '3'}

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
        return R.layout.global_search_result_search_special_scene_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return SearchSpecialSceneHolder.class;
    }

}
