/*
 * Binds a home traffic card made of a left half and a right half, each drawn by its own
 * HomeTrafficViewStub from the matching field of the data.
 */
package com.taobao.trip.globalsearch.components;

import android.view.View;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.data.HomeTrafficData;
import com.taobao.trip.globalsearch.components.stubview.HomeTrafficViewStub;

public class HomeTrafficHolder extends BaseViewHolder<HomeTrafficData> {
    private HomeTrafficViewStub mLeftHolder;
    private HomeTrafficViewStub mRightHolder;

    public HomeTrafficHolder(View view) {
        super(view);
        mLeftHolder = (HomeTrafficViewStub)view.findViewById(R.id.global_search_home_card_traffic_stub_left);
        mRightHolder = (HomeTrafficViewStub)view.findViewById(R.id.global_search_home_card_traffic_stub_right);
    }

    @Override
    public void onBindViewHolder(int position, HomeTrafficData data) {
        // Both halves are bound on every call, left first; the holder itself adds no logic beyond
        // giving each stub its data.
        mLeftHolder.bindData(data.stubDataLeft);
        mRightHolder.bindData(data.stubDataRight);
    }
}
