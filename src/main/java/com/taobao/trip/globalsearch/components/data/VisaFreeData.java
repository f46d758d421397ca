/*
 * Builds a one-line visa-free notice from the info text of the first auction, returning null for a
 * null or empty array.
 */
package com.taobao.trip.globalsearch.components.data;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.VisaFreeHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

public class VisaFreeData extends BaseHolderData {

    public String title;

    public static VisaFreeData convertFrom(SrpData.Auction[] auctions) {
        if (auctions == null || auctions.length <= 0) {
            return null;
        }
        VisaFreeData data = new VisaFreeData();
        // Only the first auction is read, and it must not be null.
        data.title = auctions[0].info;
        return data;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_visa_free_info_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return VisaFreeHolder.class;
    }
}
