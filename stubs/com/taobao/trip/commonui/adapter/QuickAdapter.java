/**
 * Stand-in for the app framework's QuickAdapter: a list adapter that inflates one item layout,
 * reuses recycled items and lets convert() fill them through a BaseAdapterHelper (written from
 * this module's calls).
 */
package com.taobao.trip.commonui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class QuickAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final int layoutResId;
    /** A copy of the caller's list, so the caller's own list is never changed here. */
    protected final List<T> data;

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /** The item at that position, or null outside the list. */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper;
        if (convertView != null && convertView.getTag() instanceof BaseAdapterHelper) {
            helper = (BaseAdapterHelper) convertView.getTag();
        } else {
            View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            helper = new BaseAdapterHelper(view);
            view.setTag(helper);
        }
        convert(helper, getItem(position), position);
        return helper.getItemView();
    }

    protected abstract void convert(BaseAdapterHelper helper, T item, int position);

    public void replaceAll(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
