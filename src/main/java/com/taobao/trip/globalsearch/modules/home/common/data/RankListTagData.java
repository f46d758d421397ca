/*
 * Holds the rank-list extras of a tag on top of the common tag fields: a rank icon URL, a
 * right-side icon string and a nested tag data object from the stub view, each with a plain getter
 * and setter.
 */
package com.taobao.trip.globalsearch.modules.home.common.data;

import com.taobao.trip.globalsearch.components.stubview.CommonTagViewStub;

public class RankListTagData extends TagCommonData{
    private String rankIconUrl;
    private String rankRightIcon;
    /**
     * The setter only stores the reference, so this stays null until set.
     */
    private CommonTagViewStub.TagData tagData;

    public String getRankIconUrl() {
        return rankIconUrl;
    }

    public void setRankIconUrl(String rankIconUrl) {
        this.rankIconUrl = rankIconUrl;
    }

    public String getRankRightIcon() {
        return rankRightIcon;
    }

    public void setRankRightIcon(String rankRightIcon) {
        this.rankRightIcon = rankRightIcon;
    }

    public CommonTagViewStub.TagData getTagData() {
        return tagData;
    }

    public void setTagData(CommonTagViewStub.TagData tagData) {
        this.tagData = tagData;
    }
}
