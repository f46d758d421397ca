/*
 * A menu-level filter node with no fields of its own. clone() builds a copy of this same class
 * with the same fieldId and fills it through the inherited deep copy.
 */
package com.taobao.trip.globalsearch.widgets.filter.data;

public class FilterMenuCheckBoxData extends FilterMenuData implements Cloneable{

    private final static String TAG = FilterMenuCheckBoxData.class.getSimpleName();

    public FilterMenuCheckBoxData(String fieldId) {
        super(fieldId);
    }

    @Override
    public FilterMenuCheckBoxData clone(){
        FilterMenuCheckBoxData copy = new FilterMenuCheckBoxData(fieldId);
        deepCloneData(copy);
        return  copy;
    }

}
