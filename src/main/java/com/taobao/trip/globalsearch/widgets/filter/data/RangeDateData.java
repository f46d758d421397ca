/*
 * Holds a date range as strings: limit bounds, the chosen min and max, their display texts and
 * default texts. FilterItemData blanks only min and max on deselect and leaves the limits and
 * texts as they are. clone() copies all eight fields one by one.
 */
package com.taobao.trip.globalsearch.widgets.filter.data;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;

public class RangeDateData implements Serializable,Cloneable {
    public String limitMax;
    public String limitMin;

    public String min;
    public String max;

    public String minText;
    public String maxText;

    public String defaultMinText;
    public String defaultMaxText;


    @Override
    public RangeDateData clone(){
        RangeDateData copy = new RangeDateData();
        try {
            copy.limitMax = limitMax;
            copy.limitMin = limitMin;
            copy.max = max;
            copy.min = min;

            copy.minText = minText;
            copy.maxText = maxText;

            copy.defaultMinText = defaultMinText;
            copy.defaultMaxText = defaultMaxText;
        }catch(Throwable e){
            ThrowableExtension.a(e);
        }

        return copy;
    }


}
