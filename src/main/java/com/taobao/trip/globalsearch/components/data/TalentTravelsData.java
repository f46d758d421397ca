/*
 * Builds the card model for a travel-note search result from the section's auxiliary info and one
 * auction record. convertFrom always returns an object. When the auction has no fields, only
 * businessName and title are set, and no listener or tracking is created. Highlight spans in the
 * title and intro are rewritten to coloured font tags before Html.fromHtml, so matched words keep
 * their colour when shown as Spanned text. The click listener hands the tracking args and the item
 * link to the result callback.
 */
package com.taobao.trip.globalsearch.components.data;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.TalentTravelsHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.util.ArrayList;
import java.util.List;

public class TalentTravelsData extends BaseHolderData {

    public String title;
    public TrackArgs cardTrackArgs;
    public String authorPic;
    public String authorNick;
    public String tagPic;

    public Spanned itemTitle;
    public Spanned intro;

    public List<String> picUrls;

    public String travelDays;
    public String avgFee;
    public String viewPic;
    public String viewCount;
    public String likePic;
    public String likeCount;
    public String itemLink;

    public OnSingleClickListener listener;

    /**
     * auxiliary and auction must be non-null because both are dereferenced before any check.
     * clickCallBack may be null, and clicks then do nothing.
     */
    public static TalentTravelsData convertFrom(final SrpData.Auxiliary auxiliary, SrpData.Auction auction, int index, final ResultClickCallBack clickCallBack) {
        final TalentTravelsData data = new TalentTravelsData();
        data.businessName = auxiliary.bussiness_name;
        data.title = auxiliary.type_title;
        SrpData.Fields fields = auction.fields;
        if (fields != null) {
            data.authorPic = fields.author_nick_icon;
            data.authorNick = fields.author_nick;
            data.tagPic = fields.tag_link;

            if(!TextUtils.isEmpty(fields.title)) {
                // For example, "<span class='highlight'>Kyoto</span> trip" becomes "<font
                // color='#FCA500'>Kyoto</font> trip". Only this exact single-quoted span form is
                // rewritten.
                String title = fields.title.replaceAll("<span class='highlight'>", "<font color='#FCA500'>");
                title = title.replaceAll("</span>", "</font>");
                // itemTitle stays null when the title is empty, and the same holds for intro
                // below.
                data.itemTitle = Html.fromHtml(title);
            }
            if(!TextUtils.isEmpty(fields.intro)) {
                String intro = fields.intro.replaceAll("<span class='highlight'>", "<font color='#FCA500'>");
                intro = intro.replaceAll("</span>", "</font>");
                data.intro = Html.fromHtml(intro);
            }
            // The URLs are copied into a new list, so later changes to this model's list do not
            // touch the response's list. A null source leaves picUrls null.
            if(fields.picUrls != null) {
                data.picUrls = new ArrayList<String>();
                for(String pic: fields.picUrls) {
                    data.picUrls.add(pic);
                }
            }
            data.travelDays = fields.travel_days;
            data.avgFee = fields.avg_fee;
            data.viewPic = fields.view_cnt_icon;
            // A count of exactly "0" is stored as null, the same as a missing count. Values such
            // as "00" or an empty string pass through unchanged. The like count below follows the
            // same rule.
            if("0".equals(fields.view_cnt)) {
                data.viewCount = null;
            }else {
                data.viewCount = fields.view_cnt;
            }
            data.likePic = fields.like_cnt_icon;
            if("0".equals(fields.like_cnt)) {
                data.likeCount = null;
            }else {
                data.likeCount = fields.like_cnt;
            }
            data.itemLink = fields.h5_url;

            data.cardTrackArgs = new TrackArgs();
            // Tracking is built from both the fields and the auxiliary. Its type is the business
            // name, since this converter takes no type argument.
            data.cardTrackArgs.setArgs(fields, auxiliary).setCtrlNameHead("card_").setType(data.businessName).setSpmCPoint("Content")
                    .setSpmDPoint(ResultTrack.assembleSPMD("dList", index, String.valueOf(0)));
            data.listener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (clickCallBack != null) {
                        clickCallBack.onResultItemClickListener(v, data.cardTrackArgs, data.itemLink);
                    }
                }
            };
        }
        return data;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_talent_travels_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return TalentTravelsHolder.class;
    }
}
