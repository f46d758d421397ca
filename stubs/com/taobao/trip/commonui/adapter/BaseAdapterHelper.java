/**
 * Stand-in for the app framework's BaseAdapterHelper: holds one inflated list item and reaches
 * its child views by id, caching them (written from this module's calls).
 */
package com.taobao.trip.commonui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseAdapterHelper {

    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    BaseAdapterHelper(View convertView) {
        mConvertView = convertView;
    }

    /** The item's child view with that id (or the item itself when its id matches). */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return view;
    }

    public BaseAdapterHelper setText(int viewId, String text) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
        View view = getView(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(imageResId);
        }
        return this;
    }

    View getItemView() {
        return mConvertView;
    }
}
