/*
 * Binds one plain row: the title from the data, an exposure record built from the card's track
 * arguments against the whole row view, and the data's click listener on the row. The listener
 * replaces whatever listener a reused view held.
 */
package com.taobao.trip.globalsearch.components;

import android.view.View;
import android.widget.TextView;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.MoreData;

public class MoreHolder extends BaseViewHolder<MoreData> {

    private TextView tvTitle;

    public MoreHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_global_search_result_more_title);
    }

    @Override
    public void onBindViewHolder(int position, MoreData data) {
        tvTitle.setText(data.title);
        TrackArgs.trackExposure(data.cardTrackArgs, itemView);
        itemView.setOnClickListener(data.listener);
    }

}
