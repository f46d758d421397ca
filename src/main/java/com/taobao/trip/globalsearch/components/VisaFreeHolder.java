/*
 * Binds a visa-free card by showing the data's title in a single TextView. No tracking, click
 * handling or visibility changes happen here.
 */
package com.taobao.trip.globalsearch.components;

import android.view.View;
import android.widget.TextView;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.data.VisaFreeData;

public class VisaFreeHolder extends BaseViewHolder<VisaFreeData> {

    private static final String TAG = VisaFreeHolder.class.getSimpleName();

    private TextView mTitle;

    public VisaFreeHolder(View itemView) {
        super(itemView);
        mTitle = (TextView) itemView.findViewById(R.id.global_search_result_main_page_item_visa_free_info);
    }

    @Override
    public void onBindViewHolder(int position, final VisaFreeData data) {
        // Only the title is bound, and position is not used.
        mTitle.setText(data.title);
    }
}
