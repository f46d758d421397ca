/*
 * Declares a single callback for result-item clicks that receives the clicked view, its tracking
 * arguments and the URL to jump to.
 */
package com.taobao.trip.globalsearch.common;

import android.view.View;

import com.taobao.trip.globalsearch.components.base.TrackArgs;

public interface ResultClickCallBack {
    /**
     * item点击事件统一回调
     * @param view itemView
     */
    void onResultItemClickListener(View view, TrackArgs trackArgs, String jumpUrl);
}
