/**
 * Stand-in for the UI kit's BaseTagAdapter: the data of a FilggyAutoTagView, which asks it for
 * one view per item and lays them out again when it is told the data changed (written from this
 * module's calls).
 */
package com.zenvelix.commonui.tagview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTagAdapter<T> {

    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected Context mContext;

    /** Tag views showing this adapter. */
    private final List<FilggyAutoTagView> mTagViews = new ArrayList<>(1);

    public BaseTagAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /** Keeps a copy of the list and refreshes the tag views. */
    public void setDatas(List<T> datas) {
        mDatas = datas == null ? null : new ArrayList<T>(datas);
        notifyDataSetChangedInternal();
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /** The item at position, or null outside the data. */
    public T getItem(int position) {
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    /** Makes every tag view showing this adapter build its tags again. */
    public void notifyDataSetChangedInternal() {
        for (FilggyAutoTagView view : new ArrayList<>(mTagViews)) {
            view.onAdapterDataChanged();
        }
    }

    /**
     * Returns the view of one item.
     *
     * @param tagView   the view this position showed before, to reuse, or null
     * @param position  the item's position
     * @param container the tag view the item is shown in
     */
    public abstract View getView(View tagView, int position, View container);

    void attach(FilggyAutoTagView view) {
        if (!mTagViews.contains(view)) {
            mTagViews.add(view);
        }
    }

    void detach(FilggyAutoTagView view) {
        mTagViews.remove(view);
    }
}
