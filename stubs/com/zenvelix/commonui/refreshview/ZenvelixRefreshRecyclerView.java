/**
 * Stand-in for the UI kit's ZenvelixRefreshRecyclerView: a RecyclerView that shows header views
 * above the adapter's items and footer views below them. The adapter given to setAdapter is
 * wrapped, so adapter positions count the headers first. Header 0 is the slot of the pull-down
 * header and footer 0 the slot of the load-more footer, both filled by ZenvelixRefreshViewLayout;
 * addHeaderRefreshView / addFooterRefreshView append after them (written from this module's
 * calls).
 */
package com.zenvelix.commonui.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ZenvelixRefreshRecyclerView extends RecyclerView {

    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    /** Header 0: holds the pull-down header view. */
    private final FrameLayout mRefreshHeaderSlot;
    /** Footer 0: holds the load-more footer view. */
    private final FrameLayout mRefreshFooterSlot;
    private final WrapAdapter mWrapAdapter = new WrapAdapter();

    public ZenvelixRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public ZenvelixRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeaderSlot = new FrameLayout(context);
        mRefreshFooterSlot = new FrameLayout(context);
        mHeaders.add(mRefreshHeaderSlot);
        mFooters.add(mRefreshFooterSlot);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mWrapAdapter.setInner(adapter);
    }

    /** Items of the content adapter, without headers and footers. */
    public int getContentItemCount() {
        return mWrapAdapter.innerCount();
    }

    /** Adds a view above the items, after the headers already there. */
    public void addHeaderRefreshView(View view) {
        if (view == null || mHeaders.contains(view)) {
            return;
        }
        mHeaders.add(view);
        mWrapAdapter.notifyDataSetChanged();
    }

    /** Adds a view below the items, after the footers already there. */
    public void addFooterRefreshView(View view) {
        if (view == null || mFooters.contains(view)) {
            return;
        }
        mFooters.add(view);
        mWrapAdapter.notifyDataSetChanged();
    }

    /** The header at index (0 is the pull-down header slot), or null. */
    public View getHeaderView(int index) {
        return index >= 0 && index < mHeaders.size() ? mHeaders.get(index) : null;
    }

    /** Puts view (or nothing) in the pull-down header slot. */
    void setRefreshHeaderView(View view) {
        fillSlot(mRefreshHeaderSlot, view);
    }

    /** Puts view (or nothing) in the load-more footer slot. */
    void setRefreshFooterView(View view) {
        fillSlot(mRefreshFooterSlot, view);
    }

    /** True when the load-more footer slot is laid out and shows inside the list. */
    boolean isFooterShown() {
        View row = rowOf(mRefreshFooterSlot);
        return row != null && row.getTop() < getHeight() - getPaddingBottom();
    }

    /** The child of this list that holds view, or null when it is not laid out. */
    private View rowOf(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof View && ((View) parent).getParent() == this) {
            return (View) parent;
        }
        return null;
    }

    private static void fillSlot(FrameLayout slot, View view) {
        slot.removeAllViews();
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        slot.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Holder of a header or footer row: a frame the header or footer view is moved into. */
    private static class FixedHolder extends RecyclerView.ViewHolder {
        final FrameLayout frame;

        FixedHolder(FrameLayout frame) {
            super(frame);
            this.frame = frame;
        }
    }

    /** Shows the headers, then the content adapter's items, then the footers. */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = -1000000;
        private static final int TYPE_FOOTER = -2000000;

        RecyclerView.Adapter mInner;
        /** content view type -> type shown to the list, and back. */
        private final SparseIntArray mToOuter = new SparseIntArray();
        private final SparseIntArray mToInner = new SparseIntArray();

        /** Passes the content adapter's changes on. */
        private final RecyclerView.AdapterDataObserver mInnerObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        void setInner(RecyclerView.Adapter inner) {
            if (mInner == inner) {
                notifyDataSetChanged();
                return;
            }
            if (mInner != null) {
                mInner.unregisterAdapterDataObserver(mInnerObserver);
                mInner.onDetachedFromRecyclerView(ZenvelixRefreshRecyclerView.this);
            }
            mInner = inner;
            mToOuter.clear();
            mToInner.clear();
            if (inner != null) {
                inner.registerAdapterDataObserver(mInnerObserver);
                inner.onAttachedToRecyclerView(ZenvelixRefreshRecyclerView.this);
            }
            notifyDataSetChanged();
        }

        int innerCount() {
            return mInner == null ? 0 : mInner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return mHeaders.size() + innerCount() + mFooters.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = mHeaders.size();
            if (position < headers) {
                return TYPE_HEADER - position;
            }
            int content = innerCount();
            if (position < headers + content) {
                int innerType = mInner.getItemViewType(position - headers);
                int index = mToOuter.indexOfKey(innerType);
                if (index >= 0) {
                    return mToOuter.valueAt(index);
                }
                int outer = mToOuter.size();
                mToOuter.put(innerType, outer);
                mToInner.put(outer, innerType);
                return outer;
            }
            return TYPE_FOOTER - (position - headers - content);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType < 0) {
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new FixedHolder(frame);
            }
            return mInner.onCreateViewHolder(parent, mToInner.get(viewType));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int headers = mHeaders.size();
            int content = innerCount();
            if (holder instanceof FixedHolder && (position < headers || position >= headers + content)) {
                View fixed = position < headers ? mHeaders.get(position)
                        : mFooters.get(position - headers - content);
                FrameLayout frame = ((FixedHolder) holder).frame;
                if (fixed.getParent() != frame) {
                    frame.removeAllViews();
                    ViewParent parent = fixed.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(fixed);
                    }
                    ViewGroup.LayoutParams lp = fixed.getLayoutParams();
                    if (lp == null) {
                        lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    frame.addView(fixed, lp);
                }
                return;
            }
            mInner.onBindViewHolder(holder, position - headers);
        }
    }
}
