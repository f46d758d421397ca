/*
 * Model for a home traffic card split into left and right halves, each described by its own
 * HomeTrafficStubData. It has no factory, so the caller fills both fields before HomeTrafficHolder
 * binds them.
 */
package com.taobao.trip.globalsearch.components.data;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.HomeTrafficHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.stubview.HomeTrafficViewStub;

public class HomeTrafficData extends BaseHolderData {

    /**
     * Either half may be left null.
     */
    public HomeTrafficViewStub.HomeTrafficStubData stubDataLeft;
    public HomeTrafficViewStub.HomeTrafficStubData stubDataRight;

    @Override
    public int layoutRes() {
        return R.layout.global_search_home_card_traffic_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return HomeTrafficHolder.class;
    }
}
