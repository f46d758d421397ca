/*
 * Abstract base fragment for result pages; it reports "AUCTION" as the current nav unless a
 * subclass overrides getCurNav.
 */
package com.taobao.trip.globalsearch.modules.result.ui.base;

import android.support.v4.app.Fragment;

public abstract class BaseResultFragment extends Fragment implements ResultPageImpl{

    public String getCurNav(){
        return "AUCTION";
    }

    public abstract void onSelectDateUpdate();
}
