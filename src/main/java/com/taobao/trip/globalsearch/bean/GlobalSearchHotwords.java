package com.taobao.trip.globalsearch.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * One hot word of the oldest search index: the shown name, the keywords it searches for, and
 * the type, page depth and data that GlobalSearchPageHelper routes it by.
 */
public class GlobalSearchHotwords implements Serializable {

    /**
     * Fixed at 1, so Java serialization still reads stored instances after fields are added.
     * Changing it makes old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String displayName;
    private String keywords;
    private String type;
    /**
     * Page depth stays the raw string; any number parsing is left to the reader.
     */
    private String pageDeep;
    private JSONObject data;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPageDeep() {
        return pageDeep;
    }

    public void setPageDeep(String pageDeep) {
        this.pageDeep = pageDeep;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
