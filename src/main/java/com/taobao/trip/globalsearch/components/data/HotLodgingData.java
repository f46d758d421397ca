/*
 * Builds a hot-lodging list card: one title taken from auxiliary.type_title, plus one ContentItem
 * for each entry in auction.fields.items. Each item gets its own TrackArgs, with a 1-based index
 * in its spm D point, and a click listener that sends the item's tracking and link to
 * ResultClickCallBack. layoutRes and holderClass bind the result to HotLodgingHolder.
 */
package com.taobao.trip.globalsearch.components.data;

import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.HotLodgingHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.util.ArrayList;
import java.util.List;

public class HotLodgingData extends BaseHolderData {

    /**
     * One row of the card: a title, a percentage and a description copied from a FieldsItem, plus
     * that row's tracking and click handler.
     */
    public static class ContentItem {
        public String title;
        public String percentage;
        public String desc;
        public String itemLink;
        public TrackArgs cardTrackArgs;
        public OnSingleClickListener listener;
    }

    public String title;
    public List<ContentItem> items;

    public static HotLodgingData convertFrom(final SrpData.Auxiliary auxiliary,
                                             final SrpData.Auction auction,
                                             final int position,
                                             final ResultClickCallBack clickCallBack) {
        final HotLodgingData hotLodgingData = new HotLodgingData();
        // The business name is also used as the tracking type of every item.
        hotLodgingData.businessName = auxiliary.bussiness_name;
        hotLodgingData.title = auxiliary.type_title;
        hotLodgingData.items = new ArrayList<>();
        final SrpData.FieldsItem[] fieldsItems = auction.fields.items;
        // fields.items is iterated with no null check, so a null fields or a null items array
        // throws. An empty array gives a card with an empty item list.
        for (SrpData.FieldsItem fieldsItem : fieldsItems) {
            final ContentItem contentItem = new ContentItem();
            contentItem.title = fieldsItem.text;
            contentItem.percentage = fieldsItem.percentage;
            contentItem.desc = fieldsItem.desc;
            contentItem.itemLink = fieldsItem.h5_url;
            contentItem.cardTrackArgs = new TrackArgs();
            contentItem.cardTrackArgs.setArgs(fieldsItem.trackArgs).setCtrlNameHead("card_")
                    .setType(hotLodgingData.businessName).setSpmCPoint("Content")
                    .setSpmDPoint(ResultTrack.assembleSPMD("dList", position, String.valueOf(hotLodgingData.items.size() + 1)));
            // Each listener keeps its own contentItem, so a click reports that row's tracking and
            // link, and it does nothing when clickCallBack is null.
            contentItem.listener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (clickCallBack != null) {
                        clickCallBack.onResultItemClickListener(v, contentItem.cardTrackArgs, contentItem.itemLink);
                    }
                }
            };
            hotLodgingData.items.add(contentItem);
        }
        return hotLodgingData;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_hot_lodging_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return HotLodgingHolder.class;
    }
}
