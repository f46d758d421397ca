package com.taobao.trip.globalsearch.modules.result.data.net;

import java.io.Serializable;

/**
 * A plain tip line of the search answer.
 */
public class YellowTipsInfo implements Serializable {
    /**
     * Plain text, unlike PromotionTipsInfo's, so it needs no HTML handling.
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
