/*
 * Builds the top point-of-interest card model from one search record and handles its click itself
 * instead of through a callback. On click it uploads the tracking props, reports the link through
 * ClickAddNet, and opens the link with OpenPageUtil, in that order. Tags in the record are
 * converted one by one into CommonTagViewStub.TagData, and with no tags tagData stays null.
 */
package com.taobao.trip.globalsearch.components.data;

import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.TopPoiHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.common.CardTagData;
import com.taobao.trip.globalsearch.components.stubview.CommonTagViewStub;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.ClickAddNet;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;
import com.taobao.trip.globalsearch.utils.OpenPageUtil;

import java.util.ArrayList;

public class TopPoiData extends BaseHolderData {
    public String imgUrl;
    public String title;
    public String subTitle;
    public String linkUrl;
    public CommonTagViewStub.TagData tagData;
    public OnSingleClickListener listener;

    public TrackArgs trackArgs;

    /**
     * fields must be non-null. Unlike the converters that return null for missing input, this one
     * always returns a model.
     */
    public static TopPoiData convertFrom(SrpData.Fields fields, int index, String type) {
        final TopPoiData data = new TopPoiData();
        data.imgUrl = fields.picUrl;
        data.title = fields.title;
        data.subTitle = fields.subTitle;
        data.linkUrl = fields.h5_url;
        // A null tag list counts as size zero, so both null and empty lists leave tagData null.
        int tagSize = fields.tagList == null ? 0 : fields.tagList.size();
        if (tagSize > 0) {
            data.tagData = new CommonTagViewStub.TagData();
            data.tagData.tagList = new ArrayList<>(tagSize);
            for (SrpData.Fields.TagListBean bean : fields.tagList) {
                data.tagData.tagList.add(CardTagData.convertFrom(bean));
            }
        }
        // The listener is created before trackArgs is assigned. This works because it reads
        // data.trackArgs and data.linkUrl only when clicked, and the null check skips tracking if
        // trackArgs is unset.
        data.listener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (data.trackArgs != null) {
                    data.trackArgs.uploadClickProps(v);
                }
                ClickAddNet.uploadUrlParam(data.linkUrl);
                OpenPageUtil.openValidUrlCenter(v.getContext(), data.linkUrl);
            }
        };
        data.trackArgs = new TrackArgs();
        data.trackArgs.setArgs(fields.trackArgs).setCtrlNameHead("card_").setType(type).setSpmCPoint("Auctions")
                .setSpmDPoint(ResultTrack.assembleSPMD("dList", index, String.valueOf(0)));
        return data;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_top_card_poi_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return TopPoiHolder.class;
    }
}
