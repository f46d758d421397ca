/*
 * Converts one place result into the card model used by PoiHolder. convertFrom fills the icon
 * block, title, top type and tag list. It then picks the description line, either the plain short
 * intro or a coloured span built from the intro tag list. It also fills the bottom block with
 * price, score, comment and price tags, the distance and link, and tracking arguments. Finally it
 * attaches a click listener that reports the card's tracking and link to the callback.
 */
package com.taobao.trip.globalsearch.components.data;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.PoiHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.common.CardTagData;
import com.taobao.trip.globalsearch.components.stubview.CommonTagViewStub;
import com.taobao.trip.globalsearch.components.stubview.GoodBottomViewStub;
import com.taobao.trip.globalsearch.components.stubview.GoodIconViewStub;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.util.ArrayList;
import java.util.List;

/**
 * POI数据
 */

public class PoiData extends BaseHolderData {

    private static final String TAG = PoiData.class.getSimpleName();

    public GoodIconViewStub.IconData iconData;

    public String title;

    public String topType;

    public CommonTagViewStub.TagData tagData;

    public String dest;

    /**
     * Set only when shortIntro is empty and introTagList has entries; at most one of dest and
     * destSpanned is non-null, and both stay null when neither source has content.
     */
    public Spanned destSpanned;

    public GoodBottomViewStub.BottomData bottomData;

    public String distance;

    public String jumpUrl;

    public TrackArgs cardTrackArgs;

    public OnSingleClickListener listener;

    /**
     * The type argument both selects the small icon style and becomes the tracking type. The
     * fields argument must be non-null.
     */
    public static PoiData convertFrom(SrpData.Fields fields, final int cardIndex, String type, final ResultClickCallBack clickCallBack) {
        final PoiData data = new PoiData();

        data.iconData = new GoodIconViewStub.IconData();
        data.iconData.iconUrl = fields.picUrl;
        data.iconData.topTagText = fields.type;
        data.iconData.bottomTagText = fields.shortInfo;
        // Only the "list_query_dest" type sets the small icon type; other types keep the IconData
        // default.
        if (TextUtils.equals(type, "list_query_dest")) {
            data.iconData.iconType = GoodIconViewStub.ICON_TYPE_SMALL;
        }

        data.topType = fields.topType;
        data.title = fields.title;

        // A null or empty tag list leaves tagData null rather than an empty holder, so the view
        // can tell "no tags" by a null check.
        int tagSize = fields.tagList == null ? 0 : fields.tagList.size();
        if (tagSize > 0) {
            data.tagData = new CommonTagViewStub.TagData();
            data.tagData.tagList = new ArrayList<>(tagSize);
            for (SrpData.Fields.TagListBean bean : fields.tagList) {
                data.tagData.tagList.add(CardTagData.convertFrom(bean));
            }
        }

        if (!TextUtils.isEmpty(fields.shortIntro)) {
            data.dest = fields.shortIntro;
        } else {
            int introSize = fields.introTagList == null ? 0 : fields.introTagList.size();
            if (introSize > 0) {
                // The text is concatenated first so that span offsets in the second loop line up
                // with it. Both loops skip null text, and empty text adds no characters.
                StringBuilder sb = new StringBuilder();
                for (SrpData.FieldTag tag : fields.introTagList) {
                    // A null tag text adds nothing, as the colouring loop skips it too.
                    if (tag.text != null) {
                        sb.append(tag.text);
                    }
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sb);
                int startIndex = 0;
                // startIndex advances by each text's length whether or not a colour is applied.
                // For example, "Top " with "#FF6600" and "Rated" with an unparsable colour give
                // "Top Rated", coloured from 0 to 4, with startIndex ending at 9.
                for (SrpData.FieldTag tag : fields.introTagList) {
                    if (!TextUtils.isEmpty(tag.text)) {
                        int colorEnd = startIndex + tag.text.length();
                        int textColor = 0;
                        try {
                            // A null or malformed colour string throws. The throwable is logged
                            // and textColor stays 0, so that piece keeps the default text colour.
                            textColor = Color.parseColor(tag.textColor);
                        } catch (Throwable throwable) {
                            TLog.w(TAG, throwable);
                        }
                        // A parsed colour whose int value is 0 is treated the same as a failed
                        // parse, and no span is added.
                        if (textColor != 0) {
                            spannableStringBuilder.setSpan(
                                    new ForegroundColorSpan(textColor),
                                    startIndex, colorEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        startIndex = colorEnd;
                    }
                }
                data.destSpanned = spannableStringBuilder;
            }
        }

        // The bottom block is always created even when price and score are empty. Price fields are
        // set only with a non-empty discount price, and score fields only with a non-empty total
        // score.
        data.bottomData = new GoodBottomViewStub.BottomData();
        if (!TextUtils.isEmpty(fields.discountPrice)) {
            data.bottomData.priceName = "¥";
            data.bottomData.price = fields.discountPrice;
            data.bottomData.priceExtra = "起";
        }
        if (!TextUtils.isEmpty(fields.itemTotalScore)) {
            data.bottomData.score = fields.itemTotalScore;
            data.bottomData.scoreName = "分";
        }
        data.bottomData.extraInfo = fields.comment;

        // As with the card tags, price tags create a TagData only when at least one tag exists.
        int priceTagSize = fields.priceTags == null ? 0 : fields.priceTags.size();
        if (priceTagSize > 0) {
            data.bottomData.tagData = new CommonTagViewStub.TagData();
            data.bottomData.tagData.tagList = new ArrayList<>(priceTagSize);
            for (SrpData.Fields.TagListBean bean : fields.priceTags) {
                data.bottomData.tagData.tagList.add(CardTagData.convertFrom(bean));
            }
        }

        data.distance = fields.distanceDesc;

        data.jumpUrl = fields.h5_url;
        data.cardTrackArgs = new TrackArgs();
        // The card is tracked with spm C "Auctions" and spm D position "0", meaning the card as a
        // whole.
        data.cardTrackArgs.setArgs(fields.trackArgs)
                .setCtrlNameHead("card_")
                .setType(type)
                .setSpmCPoint("Auctions")
                .setSpmDPoint(ResultTrack.assembleSPMD("dList", cardIndex, String.valueOf(0)));
        // The click reports the card's tracking arguments and jumpUrl as they stand at click time.
        // Nothing happens when the callback is null.
        data.listener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickCallBack != null) {
                    clickCallBack.onResultItemClickListener(v, data.cardTrackArgs, data.jumpUrl);
                }
            }
        };
        return data;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_poi_item_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return PoiHolder.class;
    }

}
