/**
 * Stand-in for the tab layout kit's ITabTextTheme: a pager adapter implementing it names its
 * tabs itself and says which tab shows a red point (written from this module's calls).
 */
package com.zenvelix.commonui.tablayout.impl;

public interface ITabTextTheme {
    String getTabText(int position);

    boolean showReadPoint(int position);
}
