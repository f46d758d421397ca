/*
 * Describes an ordinary suggestion-list row: text fields for the title, subtitle, price,
 * description and badge, an optional tag list, tracking arguments and the shared suggestion click
 * listener. The row is paired with SugNormalHolder and the normal item layout. The heading,
 * divider and arrow switches all default to off.
 */
package com.taobao.trip.globalsearch.modules.home.components.data;

import android.text.Spanned;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.home.SugViewController;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;
import com.taobao.trip.globalsearch.modules.home.components.SugNormalHolder;

import java.util.List;

/**
 * Sug-普通item 数据模型
 */
public class SugNormalData extends BaseHolderData {
    public String icon; //icon 调用前不用判断Tag 是否可见，会在底层进行判断

    public Spanned title;//输入的原始串

    public String titleText;//非原始输入串
    public String subTitle;
    public String rightText; //badge 征途info
    public String jumpUrl;
    public String price;//价格
    public String desc;//描述
    public String historyText;//非历史搜索的文案
    public boolean isTitle = false;//是否要显示标题
    public boolean hasDivide = false;//是否带有分隔线
    public List<TagCommonData> tagList;
    public boolean hasArrow = false;//是否有箭头
    public TrackArgs trackArgs;
    public SugViewController.SugItemClickListener listener;
    /**
     * With the defaults, each tag takes at most one line and the tag area shows at most three
     * lines.
     */
    public int tagMaxLine = 1;//单个tag 最大行
    public int tagLineLimit = 3;//整个tag区域 最大行


    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return SugNormalHolder.class;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_home_sug_item_normal_layout;
    }

}
