/*
 * Builds a featured content card from one auction. It copies the picture, highlighted title,
 * coloured tags, author, and view and like counters, and hides counters that equal "0". It always
 * builds card tracking and a click listener that sends the item link to the result callback, even
 * when the auction has no fields. SelectedBillboardHolder renders it through the billboard layout.
 */
package com.taobao.trip.globalsearch.components.data;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.SelectedBillboardHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.util.ArrayList;
import java.util.List;

public class SelectedBillboardData extends BaseHolderData {

    public String picUrl;

    public Spanned itemTitle;

    /**
     * Starts as an empty list and is replaced only when the auction fields carry a non-null tag
     * list, so it is never null.
     */
    public List<Tag> tags = new ArrayList<>();

    public String authorPic;

    public String authorNick;

    public String viewPic;

    public String viewCount;

    public String likePic;

    public String likeCount;

    public String itemLink;

    /**
     * The section heading, taken from the auxiliary type title rather than from the auction.
     */
    public String title;

    public TrackArgs cardTrackArgs;
    public OnSingleClickListener listener;

    public static class Tag {
        public String text;
        public String textColor;
        public String borderColor;
    }

    public static SelectedBillboardData convertFrom (final SrpData.Auxiliary auxiliary,
                                                     SrpData.Auction auction,
                                                     final int cardIndex,
                                                     final ResultClickCallBack clickCallBack) {
        final SelectedBillboardData data = new SelectedBillboardData();
        data.businessName = auxiliary.bussiness_name;
        data.title = auxiliary.type_title;
        // When fields is null, every item field stays null except tags and title. The tracking
        // arguments and listener are still built, and the click reports a null link.
        if (auction.fields != null) {
            data.picUrl = auction.fields.picUrl;
            // Unlike the other cards, only the single-quoted class='highlight' form is rewritten.
            // fields.title must be non-null because it is used without a check.
            data.itemTitle = Html.fromHtml(auction.fields.title.replaceAll("<span class='highlight'>", "<font color='#FCA500'>").replaceAll("</span>", "</font>"));
            if (auction.fields.tags != null) {
                data.tags = new ArrayList<>();
                for (SrpData.FieldTag tag: auction.fields.tags) {
                    Tag t = new Tag();
                    t.borderColor = tag.borderColor;
                    t.text = tag.text;
                    t.textColor = tag.textColor;
                    data.tags.add(t);
                }
            }
            data.authorPic = auction.fields.author_nick_icon;
            data.authorNick = auction.fields.author_nick;
            data.viewPic = auction.fields.view_cnt_icon;
            // A count of exactly "0" is stored as null, so it looks the same as a missing count.
            // Any other string, including "00" or an empty one, is kept as it is.
            if ("0".equals(auction.fields.view_cnt)) {
                data.viewCount = null;
            } else {
                data.viewCount = auction.fields.view_cnt;
            }
            data.likePic = auction.fields.like_cnt_icon;
            if ("0".equals(auction.fields.like_cnt)) {
                data.likeCount = null;
            } else {
                data.likeCount = auction.fields.like_cnt;
            }
            data.itemLink = auction.fields.h5_url;
        }

        data.cardTrackArgs = new TrackArgs();
        // Card-level tracking uses spm C "Content" and spm D position "0", the same as the other
        // whole-card clicks.
        data.cardTrackArgs.setArgs(auction.fields,auxiliary)
                .setCtrlNameHead("card_")
                .setType(data.businessName)
                .setSpmCPoint("Content")
                .setSpmDPoint(ResultTrack.assembleSPMD("dList", cardIndex, String.valueOf(0)));
        // The click reads itemLink and cardTrackArgs at click time. A null callback makes it do
        // nothing.
        data.listener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickCallBack != null) {
                    clickCallBack.onResultItemClickListener(v, data.cardTrackArgs, data.itemLink);
                }
            }
        };

        return data;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_selected_billboard_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return SelectedBillboardHolder.class;
    }

}
