/*
 * Header row for the goods section of the results, holding one line of text. convertFrom copies
 * that text from auxiliary.text, and layoutRes and holderClass bind it to GoodsTitleHolder.
 */
package com.taobao.trip.globalsearch.components.data;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.GoodsTitleHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

public class GoodsTitleData extends BaseHolderData {

    public String text;

    /**
     * auxiliary must be non-null. A null text is copied as is.
     */
    public static BaseHolderData convertFrom(final SrpData.Auxiliary auxiliary) {
        final GoodsTitleData data = new GoodsTitleData();
        data.text = auxiliary.text;
        return data;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_goods_title_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return GoodsTitleHolder.class;
    }
}
