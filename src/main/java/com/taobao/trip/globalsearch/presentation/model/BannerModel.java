package com.taobao.trip.globalsearch.presentation.model;

import java.io.Serializable;

/**
 * The banner of the older search index: its image, the link it opens and the name its click is
 * tracked under (filled by SearchHomeParser).
 */
public class BannerModel implements Serializable {

    /**
     * Fixed so a serialized banner stays readable after fields are added; changing it breaks
     * loading earlier data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until SearchHomeParser sets it.
     */
    private String href;
    private String image;
    /**
     * Lower-case n, so the accessors are getTrackname and setTrackname.
     */
    private String trackname;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTrackname() {
        return trackname;
    }

    public void setTrackname(String trackname) {
        this.trackname = trackname;
    }
}
