/*
 * Serializable holder for a tab's name and nav value, unselected by default.
 */
package com.taobao.trip.globalsearch.modules.result.data.local;

import java.io.Serializable;

public class ResultNavTabData implements Serializable {

    public String name;
    public String nav;
    public boolean selected = false;

}
