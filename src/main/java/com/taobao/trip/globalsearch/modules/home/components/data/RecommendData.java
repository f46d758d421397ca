/*
 * Describes the default recommendation row on the search home page: an image address, a list of
 * tags with a line cap, a last-row flag and a tag click listener. Unlike the other home models
 * here, the image, cap and tags sit behind getters and setters, while the flag and listener stay
 * public. The row is paired with RecommendHolder and its item layout.
 */
package com.taobao.trip.globalsearch.modules.home.components.data;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;
import com.taobao.trip.globalsearch.modules.home.components.RecommendHolder;

import java.util.List;

/**
 * 首页-默认推荐 数据模型
 */
public class RecommendData extends BaseHolderData {

    private String imgUrl;
    /**
     * Defaults to a single line until setMaxLine changes it.
     */
    private int maxLine = 1;
    private List<TagCommonData> dataList;
    public boolean isLast = false;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getMaxLine() {
        return maxLine;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public List<TagCommonData> getDataList() {
        return dataList;
    }

    public void setDataList(List<TagCommonData> dataList) {
        this.dataList = dataList;
    }

    public RecommendHolder.TagClickListener listener;

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return RecommendHolder.class;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_home_recommond_item_layout;
    }

}
