/*
 * Binds a plain section header. A null item hides the row; otherwise the title and right-hand text
 * go to the base holder's text binder. It keeps no click handling and no state beyond the two text
 * views looked up once in the constructor.
 */
package com.taobao.trip.globalsearch.modules.home.components;

import android.view.View;
import android.widget.TextView;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.modules.home.components.data.HomeTitleData;

public class HomeTitleHolder extends BaseViewHolder<HomeTitleData> {
    private TextView titleView;
    private TextView rightTextView;

    public HomeTitleHolder(View itemView) {
        super(itemView);
        titleView = (TextView)itemView.findViewById(R.id.global_search_home_title_item_title);
        rightTextView = (TextView)itemView.findViewById(R.id.global_search_home_title_item_right_text);
    }


    @Override
    public void onBindViewHolder(int position, HomeTitleData data) {
        if (data == null) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            bindTextData(titleView, data.title);
            bindTextData(rightTextView,data.rightText);
        }
    }
}
