package com.taobao.trip.globalsearch.widgets.filter.data;

import com.taobao.trip.common.util.TLog;

/**
 * Hotel menu entry that carries check-in and check-out field ids, texts and values.
 */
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
        FilterMenuHotelData soruce = new FilterMenuHotelData(fieldId);
        deepCloneData(soruce);
        return  soruce;
    }

    @Override
    protected  void deepCloneData(FilterItemData source){
        try {
            // Hotel fields are copied only into a hotel target; FilterMenuData then copies its own
            // fields and the tree.
            if(source instanceof FilterMenuHotelData){
                ((FilterMenuHotelData) source).inFieldId = inFieldId;
                ((FilterMenuHotelData) source).inDescText = inDescText;
                ((FilterMenuHotelData) source).inDateText = inDateText;
                ((FilterMenuHotelData) source).inValue = inValue;
                ((FilterMenuHotelData) source).outFieldId = outFieldId;
                ((FilterMenuHotelData) source).outDescText = outDescText;
                ((FilterMenuHotelData) source).outDateText = outDateText;
                ((FilterMenuHotelData) source).outValue = outValue;
            }
        }catch(Throwable e){
            TLog.w(TAG,e);
        }
        super.deepCloneData(source);
    }
}
