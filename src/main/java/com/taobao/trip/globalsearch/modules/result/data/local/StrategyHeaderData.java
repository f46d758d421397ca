/*
 * Plain holder for a business name, text and two icon values.
 */
package com.taobao.trip.globalsearch.modules.result.data.local;

public class StrategyHeaderData {
    public String businessName;
    public String text;
    public String icon;
    public String selectIcon;
}
