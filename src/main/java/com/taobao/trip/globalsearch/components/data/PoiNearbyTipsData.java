/*
 * Holds the icon URL, place name and info text of a place's nearby tip. It is rendered with the
 * place tips layout through PoiNearbyTipsHolder.
 */
package com.taobao.trip.globalsearch.components.data;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.PoiNearbyTipsHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

public class PoiNearbyTipsData extends BaseHolderData {
    public String nearByIconUrl;
    public String nearByTitle;
    public String nearByInfo;

    /**
     * Maps the item's icon, poiName and text onto the nearBy fields unchanged. The item must be
     * non-null; null members stay null.
     */
    public static PoiNearbyTipsData convertFrom(SrpData.FieldsItem fieldsItem) {
        PoiNearbyTipsData data = new PoiNearbyTipsData();
        data.nearByIconUrl = fieldsItem.icon;
        data.nearByTitle = fieldsItem.poiName;
        data.nearByInfo = fieldsItem.text;
        return data;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_poi_tips_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return PoiNearbyTipsHolder.class;
    }

}
