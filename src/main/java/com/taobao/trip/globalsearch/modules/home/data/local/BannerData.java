/*
 * Serializable holder for one home-page banner: an image address, the link opened on tap, and its
 * tracking arguments. It has only plain getters and setters, with no checks.
 */
package com.taobao.trip.globalsearch.modules.home.data.local;

import com.taobao.trip.globalsearch.components.base.TrackArgs;

import java.io.Serializable;

public class BannerData implements Serializable {
    /**
     * Both string fields start as null, so a reader must handle a banner whose image or link was
     * never set.
     */
    private String bannerImg = null;

    private String bannerJumpUrl = null;

    private TrackArgs trackArgs;


    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getBannerJumpUrl() {
        return bannerJumpUrl;
    }

    public void setBannerJumpUrl(String bannerJumpUrl) {
        this.bannerJumpUrl = bannerJumpUrl;
    }

    public TrackArgs getTrackArgs() {
        return trackArgs;
    }

    public void setTrackArgs(TrackArgs trackArgs) {
        this.trackArgs = trackArgs;
    }
}
