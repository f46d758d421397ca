/*
 * Holds a hotel tab's check-in ("in") and check-out ("out") strings on top of the tab settings it
 * inherits, and makes independent copies of itself. clone copies the check-in and check-out
 * strings, then copies the same inherited fields that FilterTabData.clone copies. It clones
 * limitData, dateData and rangeDateData when they are non-null. Each child item is cloned and
 * repointed at the new copy. Any Throwable raised while copying is logged, and the copy filled so
 * far is still returned.
 */
package com.taobao.trip.globalsearch.widgets.filter.data;

import com.taobao.trip.common.util.TLog;

import java.util.ArrayList;

/**
 * <pre>
 * FilterHotelTabData属性包括筛选条件布局相关，
 * 筛选项的布局一般动态化，所以相关信息新建{@link FilterItemData}
 * @see {@link FilterTabData}
 * </pre>
 */
public class FilterHotelTabData extends FilterTabData implements Cloneable{

    private static final String TAG = FilterHotelTabData.class.getSimpleName();
    /**
     * CommonTabView joins inFieldId and inValue into its condition string, parses inValue as
     * yyyy-MM-dd for the calendar, and shows inDateText in the tab; the out fields work the same
     * way for check-out.
     */
    public String inFieldId;
    public String inDescText;
    public String inDateText;
    public String inValue;
    public String outFieldId;
    public String outDescText;
    public String outDateText;
    public String outValue;

    public FilterHotelTabData(String fieldId){
        super(fieldId);
    }

    @Override
    public FilterHotelTabData clone() {
        // super.clone is not used, so every field is copied by hand here; a field added to this
        // class or its parents is left out of copies unless it is also added here.
        FilterHotelTabData copy = new FilterHotelTabData(this.fieldId);
        try{
            copy.inFieldId = this.inFieldId;
            copy.inDescText = this.inDescText;
            copy.inDateText = this.inDateText;
            copy.inValue = this.inValue;

            copy.outFieldId = this.outFieldId;
            copy.outDescText = this.outDescText;
            copy.outDateText = this.outDateText;
            copy.outValue = this.outValue;

            copy.hostType = this.hostType;
            copy.selectType = this.selectType;
            copy.iconNeedRotate = this.iconNeedRotate;
            copy.iconFontResId = this.iconFontResId;
            copy.setSelected(this.isSelected());
            copy.title = this.title;
            copy.iconUrl = this.iconUrl;
            copy.subTitle = this.subTitle;
            copy.value = this.value;
            copy.poiLat = this.poiLat;
            copy.poiLon = this.poiLon;
            copy.min = this.min;
            copy.max = this.max;
            copy.childType = this.childType;
            copy.isExpand = this.isExpand;
            copy.hasSubTitleInChildList = this.hasSubTitleInChildList;
            copy.mutex = this.mutex;
            copy.maxLimit = this.maxLimit;

            if(this.limitData!=null)
                copy.limitData = this.limitData.clone();

            copy.isClickRequest = this.isClickRequest;
            int size = childSelectorList == null ? 0 : childSelectorList.size();

            // A null or empty source list leaves the copy's childSelectorList as the constructor
            // left it, instead of creating an empty list.
            if(size > 0) {
                copy.childSelectorList = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    FilterItemData childCopy = this.childSelectorList.get(i).clone();
                    // Without this reassignment each cloned child would still point at the
                    // original tab rather than at the copy that holds it.
                    childCopy.parentData = copy;
                    copy.childSelectorList.add(childCopy);
                }
            }

            if(this.dateData != null)
                copy.dateData = this.dateData.clone();
            if(this.rangeDateData != null)
                copy.rangeDateData = this.rangeDateData.clone();

        }catch (Throwable throwable){
            TLog.w(TAG, throwable);
        }
        return copy;
    }
}
