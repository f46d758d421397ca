/*
 * Lets a view hold a TopBarFollowScrollerHelper and ask for a list position check.
 */
package com.taobao.trip.globalsearch.widgets.scrollerhelper;

public interface IHideTop {
    public void setScrollerHelper(TopBarFollowScrollerHelper helper);

    public TopBarFollowScrollerHelper getScrollerHelper();

    public void checkListNeedCorrect();
}
