/*
 * String values compared against a filter menu's childType; GoodsFilterControl checks only
 * TYPE_SLIDE.
 */
package com.taobao.trip.globalsearch.modules.result.filters;

public class FilterBusinessType {
    /**
     * 网格列表
     */
    public static String TYPE_GRID = "Grid";
    /**
     * 单列表
     */
    public static String TYPE_LIST = "List";
    /**
     * 侧滑
     */
    public static String TYPE_SLIDE = "SlidePanel";
    /**
     * 多规格筛选
     */
    public static String TYPE_MULTI = "MultiList";
}
