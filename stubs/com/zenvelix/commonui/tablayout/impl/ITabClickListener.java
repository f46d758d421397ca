/** Stand-in for the tab layout kit's ITabClickListener: told of a tap on a tab; returning true consumes the tap (written from this module's calls). */
package com.zenvelix.commonui.tablayout.impl;

import com.zenvelix.commonui.tablayout.BaseTabLayout;

public interface ITabClickListener {
    boolean onTabItemClick(int index, BaseTabLayout.Tab tab);
}
