package com.taobao.trip.globalsearch.modules.home.common.data;

import android.text.TextUtils;

import com.taobao.trip.globalsearch.components.base.TrackArgs;

import java.io.Serializable;

/**
 * Model of one tag (discovery, history, sug sub-tag and, through RankListTagData, rank list).
 * Stored as JSON with the history, so it keeps bean accessors and a no-arg constructor. Two tags
 * are equal when they stand for the same query (historyText, else title), so a repeated query
 * moves in the history list instead of doubling, also after a reload from storage.
 */
public class TagCommonData implements Serializable {
    public TrackArgs trackArgs;
    public boolean needExposure = true;
    public boolean isHistory = false;

    private String title;
    private String historyText;
    private String jumpUrl;
    private String desc;
    private boolean highlight;
    private String leftIconUrl;
    private String rightIconUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHistoryText() {
        return historyText;
    }

    public void setHistoryText(String historyText) {
        this.historyText = historyText;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public String getLeftIconUrl() {
        return leftIconUrl;
    }

    public void setLeftIconUrl(String leftIconUrl) {
        this.leftIconUrl = leftIconUrl;
    }

    public String getRightIconUrl() {
        return rightIconUrl;
    }

    public void setRightIconUrl(String rightIconUrl) {
        this.rightIconUrl = rightIconUrl;
    }

    /**
     * An empty historyText counts as absent, so the title is used. Two tags whose keys are both
     * null are equal.
     */
    private String key() {
        return !TextUtils.isEmpty(historyText) ? historyText : title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TagCommonData)) {
            return false;
        }
        // Only the key is compared. Tags with the same text but different links, icons, flags or
        // trackArgs are equal.
        return TextUtils.equals(key(), ((TagCommonData) o).key());
    }

    @Override
    public int hashCode() {
        // Mirrors equals, so hash-based collections keep one entry per key.
        String key = key();
        return key == null ? 0 : key.hashCode();
    }
}
