/*
 * Lets a ListView adapter work through holder objects, like RecyclerView.ViewHolder. When no view
 * is given to recycle, getView asks onCreateViewHolder for a holder and stores it as the row
 * view's tag. A recycled row gets its holder back from that tag. In both cases getView sets the
 * holder's position and getItem data, then calls onBindViewHolder. getItemViewType turns the
 * string key from getViewTypeStringKey into an int, handed out in first-seen order, and does so
 * only when getViewTypeCount is above 1.
 */
package com.taobao.trip.globalsearch.presentation.adpater;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;

/**
 * Class Description
 *  =================Design instruction===================
 *  将Adapter结构修改为ViewHolder的形式，定义了一套类似于 RecyclerView.ViewHolder 的类。
 */
public abstract class BaseHolderApdater<T> extends BaseAdapter {

    //===================================ViewType=======================================================================
    private static final String VIEW_TYPE_DEFAULT_TAG = ""; //default view

    /**
     * Maps each view-type key to its int. Entries are never removed, so a key keeps the same int
     * for the adapter's lifetime.
     */
    private HashMap<String, Integer> mTypes = new HashMap();
    /**
     * Next int to hand out: the first new key gets 0, the second 1, and so on. getViewTypeCount
     * must be at least the number of distinct keys so that these ints stay in range for ListView.
     */
    private int mNextViewTypeIndex = 0;

    @Override
    public int getItemViewType(int position) {
        int returnedViewType;
        // With a single type this defers to BaseAdapter, which returns 0, and getViewTypeStringKey
        // is never called.
        if (getViewTypeCount() == 1) {
            returnedViewType = super.getItemViewType(position);
        } else {
            String viewTypeString = getViewTypeStringKey(position);
            if (viewTypeString == null) {
                throw new NullPointerException("getViewTypeStringKey(position) return is null");
            }
            Integer viewType = mTypes.get(viewTypeString);
            // Keys "vip", "normal", "vip" at positions 0, 1 and 2 give types 0, 1 and 0.
            if (viewType == null) {
                viewType = mNextViewTypeIndex++;
                mTypes.put(viewTypeString, viewType);
                returnedViewType = viewType;
            } else {
                returnedViewType = viewType;
            }
        }
        return returnedViewType;
    }

    /**
     * 如果存在多种 view的holder【复杂类型】，就返回类型区分的标识符【用在getItemViewType(int position)】
     * For Example:也可以使用enum
     * if (user.isVip) {
     * return VIP_VIEW_TYPE;
     * } else {
     * return DEFAULT_VIEW_TYPE;
     * }
     *
     * @param position
     * @return the type for position's item displayer
     */
    protected String getViewTypeStringKey(int position) {
        // Every item shares this one key, so all positions map to type 0 unless a subclass
        // overrides this.
        return VIEW_TYPE_DEFAULT_TAG;
    }

    //===================================ViewHolder=====================================================================
    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            // convertView must be a row this method returned earlier, so that its tag holds the
            // holder set below.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Position and data are refreshed before binding, so onBindViewHolder sees the new
            // item and not the one the row last showed.
            holder.position = position;
            holder.data = getItem(position);
            onBindViewHolder(holder, position);
        } else {
            ViewHolder holder = onCreateViewHolder(parent, position);
            if (holder == null) {
                throw new NullPointerException("onCreateViewHolder(ViewGroup viewGroup, int position) returned ViewHolder is null");
            }
            // Storing the holder as the tag is what lets the recycled branch recover it without
            // looking up the child views again.
            holder.itemView.setTag(holder); //set tag
            holder.position = position;
            holder.data = getItem(position);
            onBindViewHolder(holder, position);
            convertView = holder.itemView;
        }
        return convertView; //returned convertView
    }

    /**
     * 返回根据Type创建的ViewHolder
     *
     * @param viewGroup
     * @param position
     * @return holder
     */
    public abstract ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position);

    /**
     * Called only after holder.position and holder.data have been set for this position.
     */
    public abstract void onBindViewHolder(ViewHolder holder, int position);


    /**
     * base ViewHolder class
     *
     * @param <T>
     */
    public static class ViewHolder<T> {
        public View itemView; //root View
        public T data;        //data Object
        /**
         * Stays -1 until getView binds the holder for the first time.
         */
        public int position = -1;   //position of the bound item

        public ViewHolder(View itemView) {
            // getView returns itemView as the row, so a holder without one is rejected here.
            if (itemView == null) {
                throw new NullPointerException("ViewHolder(View itemView) itemView is null");
            }
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }
    }
}
