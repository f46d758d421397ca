/** Stand-in for the tab layout kit's ZenvelixBaseTabHolder: the views of one tab, kept as the tab's tag (written from this module's calls). */
package com.zenvelix.commonui.tablayout.holder;

import android.view.View;

import com.zenvelix.commonui.tablayout.BaseTabLayout;

public abstract class ZenvelixBaseTabHolder {

    /** The holder kept on a tab, or null. */
    public static ZenvelixBaseTabHolder getDataFromTag(BaseTabLayout.Tab tab) {
        if (tab == null) {
            return null;
        }
        Object tag = tab.getTag();
        return tag instanceof ZenvelixBaseTabHolder ? (ZenvelixBaseTabHolder) tag : null;
    }

    /** The view the tab shows. */
    public abstract View getRootView();
}
