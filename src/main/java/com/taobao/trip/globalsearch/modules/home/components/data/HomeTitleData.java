/*
 * Describes a section heading row on the search home page, with a title and an optional right-side
 * text linked to jumpUrl. The row is paired with HomeTitleHolder and the title item layout.
 */
package com.taobao.trip.globalsearch.modules.home.components.data;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.modules.home.components.HomeTitleHolder;

/**
 * 首页-标题（热搜、目的地、酒店问答、酒店榜单、机票榜单） 数据模型
 */
public class HomeTitleData extends BaseHolderData {
    public String title;
    public String rightText;
    public String jumpUrl;//标题右侧文案 跳转链接

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return HomeTitleHolder.class;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_home_title_item_layout;
    }


}
