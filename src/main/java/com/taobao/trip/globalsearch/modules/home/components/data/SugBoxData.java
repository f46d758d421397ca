/*
 * Describes the special box entry in the suggestion list: the user's input as styled text, a jump
 * link, a history text, a tag list, tracking arguments and SugViewController's suggestion click
 * listener. All fields are public with no defaults, and the model is paired with SugBoxHolder and
 * the box item layout.
 */
package com.taobao.trip.globalsearch.modules.home.components.data;

import android.text.Spanned;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.home.SugViewController;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;
import com.taobao.trip.globalsearch.modules.home.components.SugBoxHolder;

import java.util.List;

/**
 * Sug-特殊盒子 数据模型
 */
public class SugBoxData extends BaseHolderData {
    public Spanned title;//原始输入串
    public String jumpUrl;//跳转链接
    public String historyText;//历史搜索的文案 特殊字段
    public List<TagCommonData> tagList;
    public TrackArgs trackArgs;
    public SugViewController.SugItemClickListener listener;

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return SugBoxHolder.class;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_home_sug_item_box_layout;
    }

}
