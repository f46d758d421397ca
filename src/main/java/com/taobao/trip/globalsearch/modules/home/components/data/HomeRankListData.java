/*
 * Describes the ranking-list row of the search home page: a title, an optional right-side text
 * with its link, and the ranking tags, paired with HomeRankListHolder and the ranking item layout.
 * Two line caps default to 3 rows for all the lists and 2 rows of tags for each list.
 */
package com.taobao.trip.globalsearch.modules.home.components.data;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.modules.home.common.data.RankListTagData;
import com.taobao.trip.globalsearch.modules.home.components.HomeRankListHolder;

import java.util.List;

/**
 * 首页-榜单 数据模型
 */
public class HomeRankListData extends BaseHolderData {
    public String title;
    public int maxLine = 3;//所有榜单 显示最大行
    public int tagLineLimit = 2; //每一个榜单 tag最大行
    public String rightText;//标题右侧文案
    public String jumpUrl;//标题右侧文案 跳转链接
    public List<RankListTagData> tagDataList;

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return HomeRankListHolder.class;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_home_rank_list_item_layout;
    }

}
