/*
 * Builds a "hot must-go" card: a title taken from auxiliary.type_title, plus one AddressItem for
 * each entry in auction.fields.items. Each item copies its rank, comment, picture and link, joins
 * score and score suffix into one info string, and gets its own TrackArgs with a 1-based index and
 * a click listener that reports to ResultClickCallBack. layoutRes and holderClass bind the result
 * to HotMustGoHolder.
 */
package com.taobao.trip.globalsearch.components.data;

import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.HotMustGoHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

import java.util.ArrayList;
import java.util.List;

public class HotMustGoData extends BaseHolderData {

    /**
     * One place in the list. info holds the joined score text and trackArgs is this row's
     * tracking.
     */
    public static class AddressItem {
        public String title;
        public String rank;
        public String info;
        public String comment;
        public String picUrl;
        public String itemLink;
        public TrackArgs trackArgs;
        public OnSingleClickListener listener;
    }

    public String title;
    public List<AddressItem> addressItems;

    public static HotMustGoData convertFrom(final SrpData.Auxiliary auxiliary,
                                            final SrpData.Auction auction,
                                            final int position,
                                            final ResultClickCallBack clickCallBack) {
        final HotMustGoData hotMustGoData = new HotMustGoData();
        hotMustGoData.businessName = auxiliary.bussiness_name;
        hotMustGoData.title = auxiliary.type_title;
        hotMustGoData.addressItems = new ArrayList<>();
        // fields.items must be non-null because it is iterated unchecked; an empty array gives an
        // empty addressItems list.
        final SrpData.FieldsItem[] fieldsItems = auction.fields.items;
        for (SrpData.FieldsItem fieldsItem : fieldsItems) {
            final AddressItem addressItem = new AddressItem();
            addressItem.title = fieldsItem.text;
            // The rank text is taken from the item's type field.
            addressItem.rank = fieldsItem.type;
            {
                // The score and suffix are joined, skipping empty parts. "4.8" with "分" gives
                // "4.8分", a suffix alone gives just the suffix, and both empty give "" rather than
                // null.
                final StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(fieldsItem.itemTotalScore)) {
                    sb.append(fieldsItem.itemTotalScore);
                }
                if (!TextUtils.isEmpty(fieldsItem.itemTotalScoreSuffix)) {
                    sb.append(fieldsItem.itemTotalScoreSuffix);
                }
                addressItem.info = sb.toString();
            }
            addressItem.comment = fieldsItem.comment;
            addressItem.picUrl = fieldsItem.picUrl;
            addressItem.itemLink = fieldsItem.h5_url;
            addressItem.trackArgs = new TrackArgs();
            addressItem.trackArgs.setArgs(fieldsItem.trackArgs).setCtrlNameHead("card_")
                    .setType(hotMustGoData.businessName).setSpmCPoint("Content")
                    .setSpmDPoint(ResultTrack.assembleSPMD("dList", position, String.valueOf(hotMustGoData.addressItems.size() + 1)));
            // Each listener keeps its own addressItem, and nothing is reported when clickCallBack
            // is null.
            addressItem.listener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (clickCallBack != null) {
                        clickCallBack.onResultItemClickListener(v, addressItem.trackArgs, addressItem.itemLink);
                    }
                }
            };
            hotMustGoData.addressItems.add(addressItem);
        }
        return hotMustGoData;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_hot_must_go_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return HotMustGoHolder.class;
    }
}
