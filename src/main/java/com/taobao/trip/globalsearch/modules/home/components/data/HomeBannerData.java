/*
 * Carries the data for one banner row on the search home page: an image address, a jump link, a
 * click listener and tracking arguments. All fields are public and start unset, and holderClass
 * and layoutRes pair the row with HomeBannerHolder and the banner item layout.
 */
package com.taobao.trip.globalsearch.modules.home.components.data;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.home.components.HomeBannerHolder;

/**
 * 首页-Banner 数据模型
 */
public class HomeBannerData extends BaseHolderData {
    public String imgUrl;
    public String jumpUrl;
    public HomeBannerHolder.BannerClickListener listener;
    public TrackArgs trackArgs;

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return HomeBannerHolder.class;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_home_banner_item_layout;
    }

}
