/*
 * Describes one tab of the filter bar. hostType picks the container that shows the tab's choices
 * and selectType picks the selector. The icon fields control the arrow shown beside the title, and
 * the item fields are inherited from FilterItemData. clone builds a tab with the same fieldId and
 * copies the simple fields. It clones limitData, dateData and rangeDateData when present, and
 * clones each child into a new list whose items point back at the new tab. Errors raised while
 * copying are logged, and the partly filled copy is returned instead of the error being thrown.
 */
package com.taobao.trip.globalsearch.widgets.filter.data;

import android.support.annotation.StringRes;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.widgets.filter.FilterCreator;
import com.taobao.trip.globalsearch.widgets.filter.host.FilterHostFactory;

import java.util.ArrayList;

/**
 * <pre>
 * FilterTabData属性包括筛选条件布局相关，
 * 筛选项的布局一般动态化，所以相关信息新建{@link FilterItemData}
 * </pre>
 */
public class FilterTabData extends FilterItemData implements Cloneable{

    /**
     * CommonTabView compares a tab's fieldId with this value to decide the isCategory flag it
     * passes to its data-change listener.
     */
    public static final String ID_CATEGORY = "category";
    private static final String TAG = FilterTabData.class.getSimpleName();
    /**
     * CommonTabView turns off live update requests for HOST_TYPE_DEFAULT and marks HOST_TYPE_SLIDE
     * data with setClickRequest.
     */
    public int hostType = FilterCreator.HOST_TYPE_WRAP_HOST;
    public int selectType = FilterHostFactory.SELECT_TYPE_LIST;
    /**
     * 典型设计：目的地和日期，点击展开箭头需要旋转180°，其他筛选项不需要
     */
    public boolean iconNeedRotate = true;

    @StringRes
    public int iconFontResId = R.string.icon_zhankaijiantou;

    public FilterTabData(String fieldId){
        this.fieldId = fieldId;
    }

    @Override
    public FilterTabData clone() {
        FilterTabData copy = new FilterTabData(this.fieldId);
        try{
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
            // A null and an empty child list both give 0, so the copy's list is left unset in
            // either case.
            int size = childSelectorList == null ? 0 : childSelectorList.size();

            if(size > 0) {
                copy.childSelectorList = new ArrayList<FilterItemData>(size);
                for (int i = 0; i < size; i++) {
                    FilterItemData childCopy = this.childSelectorList.get(i).clone();
                    // The children of the copy point back at the copy, not at the tab they were
                    // cloned from.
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
