/*
 * A serializable pair of display text and value for a date choice. clone() copies both string
 * references into a new object.
 */
package com.taobao.trip.globalsearch.widgets.filter.data;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;

public class DateData implements Serializable,Cloneable{


    public String text;
    public String value;


    @Override
    public  DateData clone(){
        DateData copy = new DateData();
        try {
            copy.text = text;
            copy.value = value;

        }catch(Throwable e){
            ThrowableExtension.a(e);
        }

        return copy;
    }
}
