/*
 * Serializable holder for a recommendation block: an image address, a list of tag entries, and the
 * most lines those tags may use. It has only plain getters and setters.
 */
package com.taobao.trip.globalsearch.modules.home.data.local;

import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;

import java.io.Serializable;
import java.util.List;

public class RecommendData implements Serializable {

    private String imgUrl;
    /**
     * Defaults to one line until setMaxLine overrides it; the setter accepts zero or negative
     * values unchanged.
     */
    private int maxLine = 1;
    /**
     * The setter keeps the caller's list by reference, so later edits to that list show here; it
     * may be null.
     */
    private List<TagCommonData> dataList;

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
}
