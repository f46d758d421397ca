/*
 * Converts one search auction plus its section's auxiliary info into the view model for a travel
 * strategy card. businessName and title always come from the auxiliary; the item title, picture,
 * intro, author, counts, link, tracking args and click listener are set only when auction.fields
 * is non-null. Title and intro both get highlight spans rewritten as coloured font tags before
 * Html.fromHtml, and the card listener passes cardTrackArgs and itemLink to the
 * ResultClickCallBack.
 */
package com.taobao.trip.globalsearch.components.data;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.TravelStrategyHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

public class TravelStrategyData extends BaseHolderData {
    public String title;

    public Spanned itemTitle;
    public String picUrl;

    public Spanned intro;

    public String authorPic;
    public String authorNick;

    public String viewPic;
    public String viewCount;

    public String likePic;
    public String likeCount;

    public TrackArgs cardTrackArgs;
    public String itemLink;
    public OnSingleClickListener listener;

    /**
     * auxiliary and auction are dereferenced without checks, so neither may be null.
     */
    public static TravelStrategyData convertFrom(SrpData.Auxiliary auxiliary, SrpData.Auction auction, final int cardPosition, final ResultClickCallBack clickCallBack) {
        final TravelStrategyData data = new TravelStrategyData();
        data.businessName = auxiliary.bussiness_name;
        data.title = auxiliary.type_title;
        SrpData.Fields fields = auction.fields;
        if (fields != null) {
            if (!TextUtils.isEmpty(fields.title)) {
                // The same span-to-font rewrite as the intro below colours highlighted search
                // words #FCA500; an empty title leaves itemTitle null.
                data.itemTitle = Html.fromHtml(fields.title.replaceAll("<span class='highlight'>", "<font color='#FCA500'>").replaceAll("</span>", "</font>"));
            }
            data.picUrl = fields.picUrl;
            if (!TextUtils.isEmpty(fields.intro)) {
                data.intro = Html.fromHtml(fields.intro.replaceAll("<span class='highlight'>", "<font color='#FCA500'>").replaceAll("</span>", "</font>"));
            }
            data.authorPic = fields.author_nick_icon;
            data.authorNick = fields.author_nick;

            data.viewPic = fields.view_cnt_icon;
            // Exactly "0" becomes null so the count is hidden; the like count below follows the
            // same rule.
            if ("0".equals(fields.view_cnt)) {
                data.viewCount = null;
            } else {
                data.viewCount = fields.view_cnt;
            }
            data.likePic = fields.like_cnt_icon;
            if ("0".equals(fields.like_cnt)) {
                data.likeCount = null;
            } else {
                data.likeCount = fields.like_cnt;
            }
            // The card link is the h5_url.
            data.itemLink = fields.h5_url;
            data.cardTrackArgs = new TrackArgs();
            // Tracked under C point "Content" with D point index "0", since the card shows one
            // item.
            data.cardTrackArgs.setArgs(auction.fields, auxiliary)
                    .setCtrlNameHead("card_")
                    .setType(data.businessName)
                    .setSpmCPoint("Content")
                    .setSpmDPoint(ResultTrack.assembleSPMD("dList", cardPosition, String.valueOf(0)));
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
        return R.layout.global_search_result_travel_strategy_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return TravelStrategyHolder.class;
    }
}
