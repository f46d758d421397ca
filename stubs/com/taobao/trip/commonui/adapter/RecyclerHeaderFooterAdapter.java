/**
 * Stand-in for the app framework's RecyclerHeaderFooterAdapter: a RecyclerView adapter that shows
 * the subclass's content items followed by the footer views added to it. Footers get reserved
 * view types and a plain holder wrapping the view; content positions handed to the subclass start
 * at 0 (written from this module's calls).
 */
package com.taobao.trip.commonui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerHeaderFooterAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /** Footer i has view type FOOTER_TYPE_BASE + i; content types are whatever the subclass says. */
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE;

    /** The list this adapter serves. */
    private final RecyclerView mRecyclerView;
    private final List<View> mFooterViews = new ArrayList<>();

    public RecyclerHeaderFooterAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public abstract int getContentItemCount();

    public int getContentItemViewType(int position) {
        return 0;
    }

    public abstract VH onCreateContentViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindContentViewHolder(VH holder, int position);

    /** Adds a view shown after the content items. */
    public void addFooterView(View footer) {
        if (footer == null || mFooterViews.contains(footer)) {
            return;
        }
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getContentItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int contentCount = getContentItemCount();
        if (position < contentCount) {
            return getContentItemViewType(position);
        }
        return FOOTER_TYPE_BASE + (position - contentCount);
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        int footerIndex = viewType - FOOTER_TYPE_BASE;
        if (footerIndex >= 0 && footerIndex < mFooterViews.size()) {
            View footer = mFooterViews.get(footerIndex);
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            if (footer.getLayoutParams() == null) {
                footer.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Only this class binds footer holders, so the unchecked cast never reaches VH code.
            return (VH) new FooterViewHolder(footer);
        }
        return onCreateContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (holder instanceof FooterViewHolder) {
            return;
        }
        if (position < getContentItemCount()) {
            onBindContentViewHolder(holder, position);
        }
    }

    /** The holder of a footer: the footer view itself, nothing to bind. */
    private static final class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
