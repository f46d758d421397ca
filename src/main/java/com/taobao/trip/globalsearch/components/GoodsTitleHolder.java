/*
 * Shows the heading over a goods section by placing the data's text in a single TextView.
 */
package com.taobao.trip.globalsearch.components;

import android.view.View;
import android.widget.TextView;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.data.GoodsTitleData;

public class GoodsTitleHolder extends BaseViewHolder<GoodsTitleData> {
    private TextView tvTitle;

    public GoodsTitleHolder(View view) {
        super(view);
        tvTitle = (TextView)view.findViewById(R.id.tv_global_search_result_goods_title);
    }

    @Override
    public void onBindViewHolder(int position, GoodsTitleData data) {
        // Set on every bind, replacing whatever text a recycled view showed.
        tvTitle.setText(data.text);
    }
}
