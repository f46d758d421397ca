/*
 * A serializable bean for one banner card of the search answer: private fields behind plain
 * getters and setters, plus tracking arguments in a public field. Nothing here checks or derives a
 * value, so every field stays null or false until it is set.
 */
package com.taobao.trip.globalsearch.modules.result.data.net;

import java.io.Serializable;

/**
 * One commercial banner card of the search answer.
 */
public class BusinessBanner implements Serializable {
    /**
     * The one field without accessors, so it is read and written directly.
     */
    public String trackArgs;

    private String picUrl;
    private String topRightTag;
    private String name;
    private String shortWord;
    private String h5_url;
    private boolean hasGap;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTopRightTag() {
        return topRightTag;
    }

    public void setTopRightTag(String topRightTag) {
        this.topRightTag = topRightTag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortWord() {
        return shortWord;
    }

    public void setShortWord(String shortWord) {
        this.shortWord = shortWord;
    }

    /**
     * The accessors keep the underscore of the field name.
     */
    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public boolean isHasGap() {
        return hasGap;
    }

    public void setHasGap(boolean hasGap) {
        this.hasGap = hasGap;
    }
}
