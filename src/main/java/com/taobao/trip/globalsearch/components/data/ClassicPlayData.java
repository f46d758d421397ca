/*
 * Builds a classic-play content row from an auxiliary block and one auction. The title and route
 * become styled text with highlighted keywords, and the picture, percentage, visit text and link
 * are copied over. A click listener sends the row's tracking arguments and link to the result
 * callback. The holder and layout overrides bind the model to its view.
 */
package com.taobao.trip.globalsearch.components.data;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.ClassicPlayHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

public class ClassicPlayData extends BaseHolderData {
    public String title;
    public Spanned itemTitle;
    public String percentage;
    public String visitText;
    public String picUrl;
    public Spanned route;
    public String itemLink;

    public TrackArgs cardTrackArgs;

    public OnSingleClickListener listener;

    /**
     * Never returns null, and auxiliary and auction are read without null checks. When
     * auction.fields is null, only businessName and title are set and listener stays null, so the
     * holder must cope with a missing listener.
     */
    public static ClassicPlayData convertFrom(SrpData.Auxiliary auxiliary, SrpData.Auction auction, final int cardIndex, final ResultClickCallBack clickCallBack) {
        ClassicPlayData classicPlayData = new ClassicPlayData();
        classicPlayData.businessName = auxiliary.bussiness_name;
        classicPlayData.title = auxiliary.type_title;
        SrpData.Fields fields = auction.fields;
        if (fields != null) {
            if (!TextUtils.isEmpty(fields.title)) {
                // Highlight spans from the server are rewritten as font tags before Html.fromHtml,
                // because fromHtml keeps font colors but ignores class-based spans. For example,
                // "<span class='highlight'>Paris</span> tour" shows Paris in #FCA500.
                classicPlayData.itemTitle = Html.fromHtml(fields.title.replaceAll("<span class='highlight'>", "<font color='#FCA500'>").replaceAll("</span>", "</font>"));
            }
            classicPlayData.percentage = fields.percentage;
            classicPlayData.visitText = fields.visitText;
            classicPlayData.picUrl = fields.picUrl;
            if (!TextUtils.isEmpty(fields.route)) {
                // The route uses the same highlight rewrite as the title and stays null when the
                // field is empty.
                classicPlayData.route = Html.fromHtml(fields.route.replaceAll("<span class='highlight'>", "<font color='#FCA500'>").replaceAll("</span>", "</font>"));
            }
            classicPlayData.itemLink = fields.h5_url;

            classicPlayData.cardTrackArgs = new TrackArgs();
            // The tracking type is the auxiliary business name, with C point Content and a D point
            // built from cardIndex and sub-index "0".
            classicPlayData.cardTrackArgs.setArgs(fields, auxiliary).setCtrlNameHead("card_").setType(classicPlayData.businessName).setSpmCPoint("Content").setSpmDPoint(ResultTrack.assembleSPMD("dList", cardIndex, String.valueOf(0)));
            classicPlayData.listener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (clickCallBack != null) {
                        clickCallBack.onResultItemClickListener(v, classicPlayData.cardTrackArgs, classicPlayData.itemLink);
                    }
                }
            };
        }
        return classicPlayData;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return ClassicPlayHolder.class;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_classic_play_layout;
    }
}
