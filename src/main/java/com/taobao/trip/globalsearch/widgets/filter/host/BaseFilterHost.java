/*
 * Abstract base for the body of a filter popup. A subclass owns the on-screen View, renders the
 * FilterMenuData passed to setData, reports its selected items as a string, and redraws when
 * notifyData is called. The shared filterData stays null until setData runs.
 */
package com.taobao.trip.globalsearch.widgets.filter.host;

import android.view.View;

import com.taobao.trip.globalsearch.widgets.filter.data.FilterItemData;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterMenuData;

import java.util.List;

/**
 * 具体的展示类 <br>
 * 展示差异 通过子类来区分
 */
public abstract class BaseFilterHost {

    protected FilterMenuData filterData;

    public abstract void notifyData();
    
    public abstract View getView();
    
    /**
     * Configuration hook that does nothing here; a subclass may override it to react to a config
     * id and value.
     */
    public void setHostConfig(int configId, int configValue) {
        
    }
    
    
    /**
     * 获取filter的展示数据
     * @return
     */
    public abstract List<FilterItemData> getDataList();
    /**
     * 设置filter的改变监听接口
     * @param lister 监听接口
     */
    public abstract void setDataChangeLister(FilterItemClickListener lister);
    
    /**
     * 获取filter选中结果
     * @return
     */
    public abstract String getSelectedData();
    
    public void setData(FilterMenuData filterData) {
        this.filterData = filterData;
    }
    
    /**
     * Clears the menu's select-dirty flag, and does nothing if setData has not run yet; it redraws
     * nothing itself, so call notifyData afterwards to update the view.
     */
    public void reset() {
        if (filterData != null) {
            filterData.setSelectDirty(false);
        }
    }
}
