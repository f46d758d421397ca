/*
 * Mutable row model for the suggestion list. A row is either a section title (isTitle) or an entry
 * whose public fields fill the left-hand title, subtitle, description and tags and the right-hand
 * text, price and arrow. Unlike the other data holders it is not Serializable.
 */
package com.taobao.trip.globalsearch.modules.home.data.local;

import android.text.Spanned;

import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;

import java.util.List;

public class SugData {
    //是否是标题
    public boolean isTitle = false;

    //行 UT
    public TrackArgs trackArgs;

    //行跳转链接
    public String jumpUrl;

    /**非标题的时候**/
    //icon图标.
    public String icon;

    //行左侧标题文案
    public Spanned title;
    /**
     * Plain-text copy of the row title, kept beside the styled Spanned title.
     */
    public String titleText;

    //行左侧副标题
    public String subTitle;

    //行左侧描述
    public String desc;

    //行左侧被标记上的TAG
    public List<TagCommonData> tagList;

    //tag的最大行数
    public int tagMaxLine = 1;

    //tag能在第几行显示出来
    public int tagLineLimit = 3;

    //行右侧文案
    public String rightText;

    //行右侧价格
    public String price;

    //是否有箭头
    public boolean hasArrow;

    public boolean hasDivide;

    //历史搜索词
    public String historyText;
}
