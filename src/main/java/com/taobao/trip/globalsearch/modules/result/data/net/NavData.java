/*
 * A serializable list of nav tab values, each pairing a display text and a value string with a
 * selected flag. The outer list is null until setValues is called.
 */
package com.taobao.trip.globalsearch.modules.result.data.net;

import java.io.Serializable;
import java.util.List;

/**
 * The result nav tabs of the search answer, with the selected one marked.
 */
public class NavData implements Serializable {
    private List<Value> values;

    public List<Value> getValues() {
        return values;
    }

    public void setValues(List<Value> values) {
        this.values = values;
    }

    /**
     * The selected flag is kept per value, and nothing in this class stops several values, or
     * none, from being marked selected.
     */
    public static class Value implements Serializable {
        private String text;
        private String value;
        private boolean selected;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
