/*
 * Turns a display-mode constant into a new host: the list mode gives a single-column
 * FilterListHost, the table mode gives a FilterTableHost, and the multi mode gives the
 * linked-column FilterMultiListHost.
 */
package com.taobao.trip.globalsearch.widgets.filter.host;

import android.content.Context;

/**
 * 展示框架的工厂类
 */
public class FilterHostFactory {

    public final static int SELECT_TYPE_LIST = 0x03E9;

    public final static int SELECT_TYPE_TABLE = 0x03EA;

    public final static int SELECT_TYPE_MULTI = 0x03EB;
    /**
     * Any mode other than the three constants goes to the default branch and returns null, so
     * callers must check the result before using it.
     */
    public static BaseFilterHost create(Context ctx, int mode) {
        BaseFilterHost result = null;
        switch (mode) {
            case SELECT_TYPE_LIST:
                result = new FilterListHost(ctx);
                break;
            case SELECT_TYPE_TABLE:
                result = new FilterTableHost(ctx);
                break;
            case SELECT_TYPE_MULTI:
                result = new FilterMultiListHost(ctx);
                break;
            default:
                break;
        }
        return result;
    }
}
