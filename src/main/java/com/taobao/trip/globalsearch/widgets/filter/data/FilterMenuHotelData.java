/*
 * A menu node that carries an "in" and an "out" group of fields on top of FilterMenuData: a
 * fieldId, description text, date text and value for each. clone() copies these eight strings and
 * then runs the parent deep copy, which adds the menu settings and the item subtree.
 */
package com.taobao.trip.globalsearch.widgets.filter.data;

import com.taobao.trip.common.util.TLog;

public class FilterMenuHotelData extends FilterMenuData implements Cloneable{
    private final static String TAG = FilterMenuHotelData.class.getSimpleName();

    public String inFieldId;
    public String inDescText;
    public String inDateText;
    public String inValue;

    public String outFieldId;
    public String outDescText;
    public String outDateText;
    public String outValue;

    public FilterMenuHotelData(String fieldId) {
        super(fieldId);
    }

    @Override
    public FilterMenuHotelData clone(){
        FilterMenuHotelData copy = new FilterMenuHotelData(fieldId);
        deepCloneData(copy);
        return  copy;
    }

    @Override
    protected  void deepCloneData(FilterItemData target){
        try {
            if(target instanceof FilterMenuHotelData){
                ((FilterMenuHotelData) target).inFieldId = inFieldId;
                ((FilterMenuHotelData) target).inDescText = inDescText;
                ((FilterMenuHotelData) target).inDateText = inDateText;
                ((FilterMenuHotelData) target).inValue = inValue;
                ((FilterMenuHotelData) target).outFieldId = outFieldId;
                ((FilterMenuHotelData) target).outDescText = outDescText;
                ((FilterMenuHotelData) target).outDateText = outDateText;
                ((FilterMenuHotelData) target).outValue = outValue;
            }
        }catch(Throwable e){
            TLog.w(TAG,e);
        }
        super.deepCloneData(target);
    }
}
