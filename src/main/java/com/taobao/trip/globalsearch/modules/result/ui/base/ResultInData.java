/*
 * Serializable bundle of string inputs for a search result page, so they can travel together as
 * one object. Each field starts null, and the accessors store and return values as given, with no
 * checks.
 */
package com.taobao.trip.globalsearch.modules.result.ui.base;

import java.io.Serializable;

/**
 * 搜索结果页输入的参数
 */
public class ResultInData implements Serializable {

    private String keyword = null;
    private String conditions = null;
    private String subAgg = null;
    private String nav = null;
    private String sugInfo = null;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getSubAgg() {
        return subAgg;
    }

    public void setSubAgg(String subAgg) {
        this.subAgg = subAgg;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public String getSugInfo() {
        return sugInfo;
    }

    public void setSugInfo(String sugInfo) {
        this.sugInfo = sugInfo;
    }
}
