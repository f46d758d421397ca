/*
 * Builds and drives one filter panel through a fluent builder. create() returns a fresh
 * FilterBuilder, and setHostType picks the panel implementation. The setters store the selector,
 * rotate view and parent view, done() hands the selector and rotate view to the panel, and
 * show()/hide() delegate to it. Call setHostType before done(), and call done() again after any
 * later setSelector or setRotateView, since the panel only receives those values inside done().
 * Every action does nothing until a known host type has created a panel.
 */
package com.taobao.trip.globalsearch.widgets.filter;

import android.content.Context;
import android.view.View;

import com.taobao.trip.globalsearch.widgets.filter.base.FilterInterface;
import com.taobao.trip.globalsearch.widgets.filter.host.BaseFilterHost;
import com.taobao.trip.globalsearch.widgets.filter.panel.ListPanel;
import com.taobao.trip.globalsearch.widgets.filter.panel.ListWrapPanel;
import com.taobao.trip.globalsearch.widgets.filter.panel.SliderPanel;
import com.taobao.trip.globalsearch.widgets.filter.view.FilterMenuView;

/**
 * Filter构造器
 */
public class FilterCreator {

    /**
     * Host type codes accepted by setHostType; any other value leaves the current panel as it is.
     */
    public static final int HOST_TYPE_DEFAULT = 1;
    public static final int HOST_TYPE_WRAP_HOST = 2;
    public static final int HOST_TYPE_SLIDE = 3;

    public static FilterBuilder create() {
        return new FilterBuilder();
    }

    /**
     * Holds the chosen panel and the values passed to it; one builder can show and hide the same
     * panel many times.
     */
    public static class FilterBuilder {

        private FilterMenuView parentView;
        private BaseFilterHost selector;
        private FilterInterface filterInterface;
        private View mRotateView;

        public FilterBuilder() {

        }

        public FilterBuilder setRotateView(View mRotateView) {
            this.mRotateView = mRotateView;
            return this;
        }

        public FilterBuilder setSelector(BaseFilterHost selector) {
            this.selector = selector;
            return this;
        }

        public BaseFilterHost getSelector() {
            return selector;
        }

        /**
         * Example: calling with HOST_TYPE_DEFAULT and then HOST_TYPE_WRAP_HOST leaves a
         * ListWrapPanel. The earlier ListPanel is replaced without hideFilter being called on it.
         */
        public FilterBuilder setHostType(Context ctx, int hostType) {
            switch (hostType) {
                case HOST_TYPE_DEFAULT:
                    filterInterface = new ListPanel(ctx);
                    break;
                case HOST_TYPE_WRAP_HOST:
                    filterInterface = new ListWrapPanel(ctx);
                    break;
                case HOST_TYPE_SLIDE:
                    // An existing slide panel is kept, unlike the other two types, which always
                    // replace the current one.
                    if (!(filterInterface instanceof SliderPanel)) {
                        filterInterface = new SliderPanel(ctx);
                    }
                    break;
                default:
                    break;
            }
            return this;
        }

        public FilterBuilder setParentView(FilterMenuView parentView) {
            this.parentView = parentView;
            return this;
        }

        /**
         * Values set after this call reach the panel only if done() runs again; returning the
         * builder lets show() follow in the same chain.
         */
        public FilterBuilder done() {
            if (filterInterface != null) {
                filterInterface.setDataSelector(selector);
                filterInterface.setRotateView(mRotateView);
            }
            return this;
        }

        /**
         * parentView is null if setParentView was never called, and it is passed to the panel as
         * is.
         */
        public void show() {
            if (filterInterface != null) {
                filterInterface.showFilter(parentView);
            }
        }

        public void hide() {
            if (filterInterface != null) {
                filterInterface.hideFilter();
            }
        }

    }
}
