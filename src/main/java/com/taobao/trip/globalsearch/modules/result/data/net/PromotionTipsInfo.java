package com.taobao.trip.globalsearch.modules.result.data.net;

import java.io.Serializable;

/**
 * A promotion tip line of the search answer; its text may carry HTML highlights.
 */
public class PromotionTipsInfo implements Serializable {
    /**
     * May hold HTML markup, so shown as plain text it would print the tags.
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
