package com.taobao.trip.globalsearch.components.data.common;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One nav tab of a filter bar. Two tabs are equal when they stand for the same nav value, whether
 * selected or not, so a clone finds its original in another bar.
 */
public class FilterTabData implements Serializable {
    public String title;
    public boolean isSelected;
    public String value;

    /**
     * Field-by-field copy; changing isSelected on the copy leaves the original as it is.
     */
    @Override
    public FilterTabData clone() {
        FilterTabData data = new FilterTabData();
        data.title = title;
        data.isSelected = isSelected;
        data.value = value;
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FilterTabData)) {
            return false;
        }
        FilterTabData other = (FilterTabData) o;
        // Compares value and title. isSelected is left out, so a selected tab and an unselected
        // tab match.
        return TextUtils.equals(value, other.value) && TextUtils.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal tabs get equal hashes.
        return (value == null ? 0 : value.hashCode()) * 31 + (title == null ? 0 : title.hashCode());
    }
}
