/*
 * Callback that receives new filter conditions, plus a flag for whether selections should roll
 * back if the reload fails.
 */
package com.taobao.trip.globalsearch.modules.result;

public interface ReloadDataListener {
    void onConditionsChange(String conditions, boolean revertWhenFailed);
}
