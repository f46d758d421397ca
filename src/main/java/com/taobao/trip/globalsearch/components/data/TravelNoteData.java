/*
 * Converts one search auction plus its section's auxiliary info into the view model for a travel
 * note card. businessName and title are always taken from the auxiliary; every other field is
 * filled only when auction.fields is non-null, so null fields leave a card with no author, counts,
 * link, tracking args or listener. The intro is turned into styled text with highlighted words
 * recoloured, each location gets its own click listener, and the card listener passes
 * cardTrackArgs and itemLink to the ResultClickCallBack.
 */
package com.taobao.trip.globalsearch.components.data;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.TravelNoteHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.util.ArrayList;
import java.util.List;

public class TravelNoteData extends BaseHolderData {

    /**
     * A clickable location label; its listener sends only the url, with no tracking args.
     */
    public static class LocationItem {
        public String text;
        public String url;
        public OnSingleClickListener listener;
    }

    public String title;

    public String authorPic;
    public String authorVPic;
    public String authorNick;
    public String authorTitlePic;
    public String articleTime;

    public Spanned intro;

    public String locationPic;
    public List<LocationItem> locations;

    public List<String> picUrls;

    public String viewPic;
    public String viewCount;

    public String commentPic;
    public String commentCount;

    public String likePic;
    public String likeCount;

    public TrackArgs cardTrackArgs;
    public String itemLink;
    public OnSingleClickListener listener;

    /**
     * Both auxiliary and auction are dereferenced without checks, so neither may be null.
     */
    public static TravelNoteData convertFrom(SrpData.Auxiliary auxiliary, SrpData.Auction auction, final int cardPosition, final ResultClickCallBack clickCallBack) {
        final TravelNoteData data = new TravelNoteData();
        data.businessName = auxiliary.bussiness_name;
        data.title = auxiliary.type_title;
        SrpData.Fields fields = auction.fields;
        if (fields != null) {
            data.authorPic = fields.author_nick_icon;
            data.authorVPic = fields.author_v_icon;
            data.authorNick = fields.author_nick;
            data.authorTitlePic = fields.author_title_icon;

            data.articleTime = fields.article_time;

            if (!TextUtils.isEmpty(fields.intro)) {
                // Highlight spans are rewritten as font tags so Html.fromHtml colours them; for
                // example "a <span class='highlight'>Kyoto</span> trip" becomes "a <font
                // color='#FCA500'>Kyoto</font> trip". Every "</span>" is replaced, not only those
                // closing a highlight.
                data.intro = Html.fromHtml(fields.intro.replaceAll("<span class='highlight'>", "<font color='#FCA500'>").replaceAll("</span>", "</font>"));
            }

            data.locationPic = fields.location_icon;
            // A non-null but empty location array gives an empty list, while a null array leaves
            // locations null.
            if (fields.location != null) {
                data.locations = new ArrayList<>();
                for (SrpData.FieldLocation fieldLocation : fields.location) {
                    final LocationItem item = new LocationItem();
                    item.text = fieldLocation.text;
                    item.url = fieldLocation.url;
                    item.listener = new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            if (clickCallBack != null) {
                                // Location clicks send null track args and the location's own url.
                                clickCallBack.onResultItemClickListener(v, null, item.url);
                            }
                        }
                    };
                    data.locations.add(item);
                }
            }

            // Picture urls are copied into a new list in the same order.
            if (fields.picUrls != null) {
                data.picUrls = new ArrayList<>();
                for (String picUrl : fields.picUrls) {
                    data.picUrls.add(picUrl);
                }
            }
            data.viewPic = fields.view_cnt_icon;
            // A count of exactly "0" becomes null so no count is shown; any other string,
            // including null or "00", passes through unchanged. Comment and like counts follow the
            // same rule.
            if ("0".equals(fields.view_cnt)) {
                data.viewCount = null;
            } else {
                data.viewCount = fields.view_cnt;
            }
            data.commentPic = fields.comment_cnt_icon;
            if ("0".equals(fields.comment_cnt)) {
                data.commentCount = null;
            } else {
                data.commentCount = fields.comment_cnt;
            }
            data.likePic = fields.like_cnt_icon;
            if ("0".equals(fields.like_cnt)) {
                data.likeCount = null;
            } else {
                data.likeCount = fields.like_cnt;
            }
            // The card link comes from native_url.
            data.itemLink = fields.native_url;
            data.cardTrackArgs = new TrackArgs();
            // This overload takes the whole fields object plus the auxiliary; C point is "Content"
            // and the D point index is always "0" because the card holds a single item.
            data.cardTrackArgs.setArgs(auction.fields, auxiliary)
                    .setCtrlNameHead("card_")
                    .setType(data.businessName)
                    .setSpmCPoint("Content")
                    .setSpmDPoint(ResultTrack.assembleSPMD("dList", cardPosition, String.valueOf(0)));
            // Track args and link are read from data when clicked; a null callback makes the click
            // do nothing.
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
        return R.layout.global_search_result_travel_note_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return TravelNoteHolder.class;
    }
}
