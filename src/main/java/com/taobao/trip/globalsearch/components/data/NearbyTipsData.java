/*
 * Holds the icon URL, place name and text of a nearby-tips row. The values are copied directly
 * from result fields and rendered with the nearby tips layout through NearbyHolder.
 */
package com.taobao.trip.globalsearch.components.data;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.NearbyHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

public class NearbyTipsData extends BaseHolderData {
    public String iconUrl;
    public String poiName;
    public String text;

    /**
     * Copies the three references without checks, so fields must be non-null; any null member
     * simply stays null in the row.
     */
    public static NearbyTipsData convertFrom(SrpData.Fields fields) {
        NearbyTipsData data = new NearbyTipsData();
        data.iconUrl = fields.icon;
        data.poiName = fields.poiName;
        data.text = fields.text;
        return data;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_nearby_tips_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return NearbyHolder.class;
    }

}
