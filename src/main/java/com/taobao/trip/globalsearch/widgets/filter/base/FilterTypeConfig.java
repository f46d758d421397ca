/*
 * Plain string constants naming filter kinds; nothing in this class checks or maps incoming type
 * strings.
 */
package com.taobao.trip.globalsearch.widgets.filter.base;

/**
 * 筛选器类型
 */
public class FilterTypeConfig {
    
    public static final String TYPE_LIST = "List";  		//列表
    public static final String TYPE_GRID = "Grid";  		//多行列表
    public static final String TYPE_MULTI_LIST = "MultiList";

    public static final String TYPE_SINGLE_CHECKBOX = "SingleCheckbox";  //菜单中的多选传参类型
    public static final String TYPE_CALENDAR = "CalendarSE";  //筛选器日期单选

    public static final String TYPE_SLIDE_PANEL = "SlidePanel";
}
