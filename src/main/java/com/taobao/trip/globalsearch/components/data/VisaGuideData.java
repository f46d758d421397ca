/*
 * Builds the visa guide card from the first field auction in a fields object, turning its online
 * button into a left entry and its guide button into a right entry. A button is used only when it
 * exists and has a non-empty url, each entry gets its own TrackArgs, and the method returns null
 * when neither button qualifies.
 */
package com.taobao.trip.globalsearch.components.data;

import android.text.TextUtils;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.VisaGuideHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VisaGuideData extends BaseHolderData {

    public List<VisaGuideInfo> guideInfoList;

    /**
     * fields must not be null; businessType becomes the tracking type of both entries.
     */
    public static VisaGuideData convertFrom(SrpData.Fields fields, final int cardPosition, String businessType) {

        // get data
        SrpData.FieldAuction[] auctions = fields.auctions;
        // size serves only for the empty check and the list's initial capacity.
        int size = auctions == null ? 0 : auctions.length;
        if (size <= 0) {
            return null;
        }

        VisaGuideData data = new VisaGuideData();
        data.guideInfoList = new ArrayList<>(size);

        SrpData.FieldAuction fieldAuction = auctions[0]; // only the first auction is used
        // left
        if (fieldAuction.onlineButton != null && !TextUtils.isEmpty(fieldAuction.onlineButton.url)) {
            // add left data
            VisaGuideInfo info = new VisaGuideInfo(fieldAuction.onlineButton);
            info.trackArgs = new TrackArgs();
            // The server trackArgs from fields are shared by both entries, with C point
            // "topCardVisa" and D point "left" or "right" telling the buttons apart.
            info.trackArgs.setArgs(fields.trackArgs)
                    .setCtrlNameHead("card_")
                    .setType(businessType)
                    .setSpmCPoint("topCardVisa")
                    .setSpmDPoint("left");
            data.guideInfoList.add(info);
        }
        // right
        if (fieldAuction.guideButton != null && !TextUtils.isEmpty(fieldAuction.guideButton.url)) {
            // add right info
            VisaGuideInfo info = new VisaGuideInfo(fieldAuction.guideButton);
            info.trackArgs = new TrackArgs();
            info.trackArgs.setArgs(fields.trackArgs)
                    .setCtrlNameHead("card_")
                    .setType(businessType)
                    .setSpmCPoint("topCardVisa")
                    .setSpmDPoint("right");
            data.guideInfoList.add(info);
        }
        // When neither button has a url the list is empty, so null is returned and no empty card
        // is built.
        return (data == null || data.guideInfoList == null || data.guideInfoList.size() <= 0) ? null : data;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_visa_guide_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return VisaGuideHolder.class;
    }

    /**
     * One guide button's display data, its jump url and its tracking args.
     */
    public static class VisaGuideInfo implements Serializable {
        public String title;
        public String subtitle;
        public String imgUrl;
        public String jumpUrl;
        public TrackArgs trackArgs;

        /**
         * Maps the button's text to title, content to subtitle, icon to imgUrl and url to jumpUrl;
         * trackArgs is set afterwards by convertFrom.
         */
        VisaGuideInfo(SrpData.ExtraData extraData) {
            this.title = extraData.text;
            this.subtitle = extraData.content;
            this.imgUrl = extraData.icon;
            this.jumpUrl = extraData.url;
        }
    }
}
