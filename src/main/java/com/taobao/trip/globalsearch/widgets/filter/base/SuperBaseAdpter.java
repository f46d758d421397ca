/*
 * Backs a list view with a typed list: getCount and getItem read the current list, and each row's
 * id is its position. Subclasses supply the row views.
 */
package com.taobao.trip.globalsearch.widgets.filter.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a typed data list; setData replaces the list and refreshes the views.
 */
public abstract class SuperBaseAdpter<T> extends BaseAdapter {

    private List<T> mData = new ArrayList<>();

    public SuperBaseAdpter(Context context) {
    }

    public void setData(List<T> data) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing. A non-null
        // list is stored as given, so later changes the caller makes to it are what the adapter
        // reads.
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
