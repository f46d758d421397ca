/*
 * Base for filter-bar controllers. Subclasses supply the host view, fill it from refreshData and
 * assign shadowView, and the base class ties a RecyclerView's scrolling to that shadow. Navigation
 * changes go to the ReloadDataListener when one is set, while onDataChange and revertData do
 * nothing here unless a subclass overrides them.
 */
package com.taobao.trip.globalsearch.modules.result.filters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvelix.commonui.widget.ZenvelixBarShadowView;
import com.taobao.trip.globalsearch.modules.result.ui.base.ReloadDataListener;
import com.taobao.trip.globalsearch.widgets.filter.view.FilterMenuView;

public abstract class BaseFilterControl implements FilterMenuView.OnDataChangeListener {

    protected ReloadDataListener reloadDataListener;

    public abstract View getHostView(Context context);

    public abstract void refreshData(Object data);

    public void revertData(){
    }


    ZenvelixBarShadowView shadowView;
    RecyclerView recyclerView;

    /**
     * The cast requires a LinearLayoutManager. After each scroll the shadow is hidden when item 0
     * is fully visible and shown otherwise, including when no item is fully visible and the
     * position is -1. Nothing happens while shadowView is null.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(shadowView != null) {
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        showShadowView(false);
                    } else {
                        showShadowView(true);
                    }
                }
            }
        });
    }

    /**
     * Needs shadowView to be assigned before any call; a subclass's own inflation step is where
     * that happens.
     */
    public final void showShadowView(boolean show) {
        if (show) {
            shadowView.setShadowShow(true);
        } else {
            shadowView.setShadowHide(true);
        }
    }



    public void setReloadDataListener(ReloadDataListener reloadDataListener) {
        this.reloadDataListener = reloadDataListener;
    }



    /**
     * Left empty here, so filter changes reach the reload listener only through a subclass
     * override.
     */
    @Override
    public void onDataChange(String typeId, boolean reset) {

    }

    @Override
    public void onNavChange(String typeId) {
        if(reloadDataListener!=null){
            reloadDataListener.onNavChange(typeId);
        }
    }


}
