package com.taobao.trip.globalsearch.presentation.model;

import java.io.Serializable;

/**
 * The search bar of the older search index: the hint it shows (label), the link an empty search
 * opens and the name that search is tracked under (filled by SearchHomeParser, cached as JSON).
 */
public class SearchbarModel implements Serializable {

    /**
     * Fixed so a serialized search bar stays readable after fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Opened by an empty search; label is only the hint and is never searched for.
     */
    private String href;
    private String label;
    /**
     * The cached JSON is keyed by these property names, so renaming a field or accessor leaves
     * older cache entries unread.
     */
    private String trackname;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTrackname() {
        return trackname;
    }

    public void setTrackname(String trackname) {
        this.trackname = trackname;
    }
}
