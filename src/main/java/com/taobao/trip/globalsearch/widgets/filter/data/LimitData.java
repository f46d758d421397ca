/*
 * Mutable min and max strings for a range limit. FilterItemData empties them when a selection is
 * cleared, and fills a parent's pair from a selected child's trimmed min and max. clone() copies
 * both references.
 */
package com.taobao.trip.globalsearch.widgets.filter.data;

import com.taobao.trip.common.util.TLog;

import java.io.Serializable;

public class LimitData implements Serializable,Cloneable {
    private final static String TAG = LimitData.class.getSimpleName();
    public String min;
    public String max;

    public LimitData(){
    }

    @Override
    public LimitData clone(){
        LimitData copy = new LimitData();
        try {
            copy.max = max;
            copy.min = min;
        }catch(Throwable e){
            TLog.w(TAG,e);
        }

        return copy;
    }
}
