/*
 * Shows a filter menu as up to three side-by-side lists, one column per level: picking a row with
 * children in one column fills the next column with them. The three ListAdapter instances are
 * linked into a parent/child chain in the constructor. setDataToChildren walks down that chain,
 * choosing the first selected row at each level (or row 0) to decide what the next column shows.
 * Leaf rows change their own selection on tap and refresh from higher up the chain, since
 * notifyDataSetChanged cascades down to each child adapter. getSelectedData reads only the deepest
 * visible column.
 */
package com.taobao.trip.globalsearch.widgets.filter.host;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvelix.commonui.utils.UIDataTools;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.widgets.filter.base.SuperBaseAdpter;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterItemData;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterMenuData;

import java.util.List;

/**
 * 多列ListView的数据弹层现实容器<br>
 */
public class FilterMultiListHost extends BaseFilterHost {

    private static final String TAG = FilterMultiListHost.class.getSimpleName();

    private LinearLayout mHostView;// root view
    
    private ListView mFirstListView;

    private ListAdapter mFirstAdapter;

    private ListView mSecondListView;

    private ListAdapter mSecondAdapter;

    private ListView mThirdListView;
    private ListAdapter mThirdAdapter;

    public FilterMultiListHost(Context ctx) {
        mHostView = new LinearLayout(ctx);
        mHostView.setOrientation(LinearLayout.HORIZONTAL);

        mFirstListView = createListView(ctx);
        mFirstListView.setBackgroundColor(Color.parseColor("#F1F1F1"));

        mFirstAdapter = new ListAdapter(ctx);

        mSecondListView = createListView(ctx);
        mSecondAdapter = new ListAdapter(ctx);

        mThirdListView = createListView(ctx);
        mThirdAdapter = new ListAdapter(ctx);

        // Links first to second to third; the first has no parent and the third no child, which
        // ends both the downward data walk and the upward refresh.
        mFirstAdapter.setParentAndChild(mSecondListView, mSecondAdapter, null);
        mSecondAdapter.setParentAndChild(mThirdListView, mThirdAdapter, mFirstAdapter);
        mThirdAdapter.setParentAndChild(null, null, mSecondAdapter);

        // //////////////////////////////////////////////////////初始化开始

        mFirstListView.setAdapter(mFirstAdapter);
        mFirstAdapter.setCurLevel(ListAdapter.LEVEL_ONE);
        // The first column has a fixed width of 115dp; the second and third columns share the
        // remaining width by weight.
        mHostView.addView(mFirstListView, new LinearLayout.LayoutParams(UIDataTools.dip2px(ctx, 115), ViewGroup.LayoutParams.MATCH_PARENT));

        // Thin vertical divider between the first and second columns.
        View dline = new View(ctx);
        dline.setLayoutParams(new ViewGroup.LayoutParams(UIDataTools.dip2px(ctx, 0.5f), ViewGroup.LayoutParams.MATCH_PARENT));
        dline.setBackgroundColor(Color.parseColor("#F1F1F1"));
        mHostView.addView(dline);

        FrameLayout container = new FrameLayout(ctx);
        View dleft = new View(ctx);
        dleft.setBackgroundColor(Color.parseColor("#F1F1F1"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UIDataTools.dip2px(ctx, 0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT;
        params.rightMargin = 1;
        container.addView(dleft, params);
        container.addView(mSecondListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSecondListView.setAdapter(mSecondAdapter);
        mSecondAdapter.setCurLevel(ListAdapter.LEVEL_TWO);
        // Weights 10 and 19 split the leftover width: with 290px left and both columns shown, the
        // second gets 100px and the third 190px. While the third is GONE it takes no space, so the
        // second fills the whole remainder.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lparams.weight = 10;
        mHostView.addView(container, lparams);

        mThirdListView.setAdapter(mThirdAdapter);
        mThirdAdapter.setCurLevel(ListAdapter.LEVEL_THREE);
        LinearLayout.LayoutParams weightLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        weightLayoutParams.weight = 19;
        mHostView.addView(mThirdListView, weightLayoutParams);
        // The third column starts hidden; setDataToChildren or a tap in the second column shows it
        // when the chosen row has children.
        mThirdListView.setVisibility(View.GONE);
        // //////////////////////////////////////////////////////初始化结束

    }

    /**
     * Shared styling for all three columns: no divider, scrollbar, overscroll glow or visible
     * selector, so row state is drawn only by the adapter.
     */
    private ListView createListView(Context ctx) {
        ListView listView = new ListView(ctx);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(null);
        listView.setSelector(R.color.transparent);
        return listView;
    }

    /**
     * Loads the top level, which cascades into the other columns, then scrolls the first column to
     * its chosen row. The bounds check skips setSelection when the index does not fit, e.g. an old
     * index left in place after an empty list. Errors are logged, not thrown.
     */
    @Override
    public void setData(FilterMenuData filterData) {
        super.setData(filterData);
        try {
            if (filterData != null) {
                mFirstAdapter.setDataToChildren(filterData.childSelectorList);
                int selectedIndex = mFirstAdapter.curSelectIndex;
                if (selectedIndex > -1 && selectedIndex < mFirstAdapter.getCount()) {
                    mFirstListView.setSelection(selectedIndex);
                }
            }
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
    }

    @Override
    public List<FilterItemData> getDataList() {
        return mFirstAdapter != null ? mFirstAdapter.getData() : null;
    }

    /**
     * Refreshing the first adapter also refreshes the second and third through the overridden
     * notifyDataSetChanged.
     */
    @Override
    public void notifyData() {
        if (mFirstAdapter != null) {
            mFirstAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getView() {
        return mHostView;
    }

    @Override
    public void setDataChangeLister(FilterItemClickListener lister) {
        
    }
    
    /**
     * Reads the third column if it is VISIBLE, else the second; if neither is VISIBLE (an
     * INVISIBLE second column counts as not visible), the result is empty. A selected mutex item
     * ends the loop, e.g. field f, value 3, lat 30.1, lon 120.2 gives
     * "f:3;poiLat:30.1;poiLon:120.2"; the coordinates are added only when both are non-empty.
     * Selected non-mutex items join as "f:a,b". Mutex is read per item here.
     */
    @Override
    public String getSelectedData() {
        SuperBaseAdpter<FilterItemData> adapter = null;
        StringBuffer buffer = new StringBuffer();
        if (mThirdListView.getVisibility() == View.VISIBLE) {
            adapter = mThirdAdapter;
        } else if (mSecondListView.getVisibility() == View.VISIBLE) {
            adapter = mSecondAdapter;
        }
        if (adapter != null) {
            List<FilterItemData> listData = adapter.getData();
            if (listData != null && listData.size() > 0) {
                for (FilterItemData itemData : listData) {
                    if (itemData.mutex) {
                        if (itemData.isSelected()) {
                            buffer.append(itemData.getFieldId());
                            buffer.append(":");
                            buffer.append(itemData.value);
                            if (!TextUtils.isEmpty(itemData.poiLat) && !TextUtils.isEmpty(itemData.poiLon)) {
                                buffer.append(";poiLat:").append(itemData.poiLat);
                                buffer.append(";poiLon:").append(itemData.poiLon);
                            }
                            break;
                        }
                    } else {
                        if (itemData.isSelected()) {
                            if (buffer.length() == 0) {
                                buffer.append(itemData.getFieldId());
                                buffer.append(":");
                                buffer.append(itemData.value);
                            } else {
                                buffer.append(",");
                                buffer.append(itemData.value);
                            }
                        }
                    }
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Adapter for one column; curLevel decides how rows are drawn and how taps act, and the
     * parent/child links let it fill the next column and refresh other columns.
     */
    static class ListAdapter extends SuperBaseAdpter<FilterItemData> {

        /**
         * 等级类型
         */
        public final static int LEVEL_ONE = 0;
        public final static int LEVEL_TWO = 1;
        public final static int LEVEL_THREE = 2;

        private Context context;
        private static final int selectBgColor = Color.WHITE;
        private static final int selectColor = Color.parseColor("#FCA500");
        private static final int normalColor = Color.parseColor("#333333");

        private int curLevel = LEVEL_ONE;
        /**
         * Row of this column whose children feed the next column; it starts at 0 and is read
         * directly by the host and by the parent adapter.
         */
        private int curSelectIndex = 0;
        private ListAdapter parentAdapter;
        private ListAdapter childAdapter;
        private ListView childListView;

        public ListAdapter(Context ctx) {
            super(ctx);
            context = ctx;
        }

        public void setCurLevel(int curLevel) {
            this.curLevel = curLevel;
        }

        public void setParentAndChild(ListView childListView, ListAdapter childAdapter, ListAdapter parentAdapter) {
            this.childListView = childListView;
            this.childAdapter = childAdapter;
            this.parentAdapter = parentAdapter;
        }

        public ListAdapter getChildAdapter() {
            return childAdapter;
        }

        public ListAdapter getParentAdapter() {
            return parentAdapter;
        }

        public ListView getChildListView() {
            return childListView;
        }

        public void setCurSelectIndex(int curSelectIndex) {
            this.curSelectIndex = curSelectIndex;
        }

        /**
         * Passes each refresh down the chain, so refreshing the first adapter redraws all three
         * columns; third-column leaf taps rely on this.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (childAdapter != null) {
                childAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Stores the items and sets curSelectIndex to the first selected row, or to row 0 if none
         * is selected (a selected row at index 2 gives 2). If that row has children, the child
         * column is shown and filled recursively. If not, the child column is hidden: INVISIBLE
         * under the first level so the layout keeps its space, GONE under the second so the second
         * column widens. An empty or null list leaves curSelectIndex and the child column
         * unchanged.
         */
        public void setDataToChildren(List<FilterItemData> items) {
            setData(items);
            int sourceCount = items == null ? 0 : items.size();
            if (sourceCount > 0) {
                curSelectIndex = 0;
                for (int i = 0; i < sourceCount; i++) {
                    if (items.get(i).isSelected()) {
                        curSelectIndex = i;
                        break;
                    }
                }
                if (childAdapter != null && childListView != null) {
                    FilterItemData data = items.get(curSelectIndex);
                    if (data.childSelectorList == null || data.childSelectorList.isEmpty()) {
                        if (curLevel == LEVEL_ONE) {
                            childListView.setVisibility(View.INVISIBLE);
                        } else {
                            childListView.setVisibility(View.GONE);
                        }
                    } else {
                        childListView.setVisibility(View.VISIBLE);
                        childAdapter.setDataToChildren(data.childSelectorList);
                        int selectedIndex = childAdapter.curSelectIndex;
                        if (selectedIndex > -1 && selectedIndex < childAdapter.getCount()) {
                            childListView.setSelection(selectedIndex);
                        }
                    }
                }
            }
        }

        /**
         * Every indicator, the text color and the background are reset first because row views are
         * recycled; the level then decides which indicators come back.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.global_search_result_filter_multi_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final FilterItemData data = getItem(position);
            if (data != null) {
                holder.title.setTextColor(normalColor);
                holder.finalSelectIcon.setVisibility(View.GONE);
                holder.finalSelectCheckbox.setVisibility(View.GONE);
                holder.selectTag.setVisibility(View.GONE);
                holder.selectArrow.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
                convertView.setBackgroundColor(Color.TRANSPARENT);
                if (curLevel == LEVEL_ONE) {// 第一列，只显示title，选中状态则需要标识
                    holder.title.setMaxLines(1);
                    holder.title.setTextColor(normalColor);
                    if (data.isSelected()) {// 看自身的选中状态
                        holder.selectTag.setVisibility(View.VISIBLE);
                    }
                    if (curSelectIndex == position) {// 根据选中的item渲染
                        convertView.setBackgroundColor(selectBgColor);
                        holder.title.setTextColor(selectColor);
                    }
                } else if (curLevel == LEVEL_TWO) {// 第2级
                    if (data.childSelectorList == null || data.childSelectorList.isEmpty()) {// 没有子集，作为最后一级，需要处理成最后一级一样的逻辑
                        holder.title.setMaxLines(Integer.MAX_VALUE);
                        refreshSelectLevel(holder, data);
                    } else {// 有，作为第一级一样的处理
                        holder.title.setMaxLines(1);
                        holder.line.setVisibility(View.VISIBLE);
                        // Branch rows in the second column mark the expanded row with an arrow and
                        // highlight color instead of a background.
                        if (position == curSelectIndex) {
                            holder.selectArrow.setVisibility(View.VISIBLE);
                            holder.title.setTextColor(selectColor);
                        }
                        if (data.isSelected()) {// 看自身的选中状态
                            holder.selectTag.setVisibility(View.VISIBLE);
                        }
                    }
                } else {// 第3级
                    holder.title.setMaxLines(Integer.MAX_VALUE);
                    refreshSelectLevel(holder, data);
                }
                holder.title.setText(data.title);
                convertView.setVisibility(View.VISIBLE);
            } else {
                convertView.setVisibility(View.GONE);
            }
            // The tap acts on the item captured at bind time: branch rows expand the next column,
            // and leaf rows change selection.
            convertView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Expanding records this row, fills the child column (which recurses further
                    // down) and redraws this column and its children, then scrolls the child
                    // column to its chosen row.
                    if (data.childSelectorList != null && data.childSelectorList.size() > 0) {
                        setCurSelectIndex(position);
                        if (childAdapter != null) {
                            childListView.setVisibility(View.VISIBLE);
                            childAdapter.setDataToChildren(data.childSelectorList);
                        }
                        notifyDataSetChanged();// 需要刷新
                        int selectedIndex = childAdapter.curSelectIndex;
                        if (selectedIndex > -1 && selectedIndex < childAdapter.getCount()) {
                            childListView.setSelection(selectedIndex);
                        }
                    } else {// 这一级没有子集
                        // A leaf in the first column only hides the second column's content,
                        // keeping its space; its selection is not changed.
                        if (curLevel == LEVEL_ONE) {
                            childListView.setVisibility(View.INVISIBLE);
                        } else if (curLevel == LEVEL_TWO) {
                            childListView.setVisibility(View.GONE);
                            // A mutex leaf is always passed true; a non-mutex leaf is passed the
                            // opposite of its current isSelected(), which works as a checkbox
                            // toggle.
                            if (data.mutex) {
                                data.setSelectDirty(true);
                            } else {
                                data.setSelectDirty(data.isSelected() ? false : true);
                            }
                            // Refreshes from the first adapter, which redraws the first column
                            // and, through the cascade, this one.
                            if (parentAdapter != null) {
                                parentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (data.mutex) {
                                data.setSelectDirty(true);
                            } else {
                                data.setSelectDirty(data.isSelected() ? false : true);
                            }
                            // A third-column tap refreshes from the first adapter, whose cascade
                            // redraws all three columns.
                            if (parentAdapter != null && parentAdapter.getParentAdapter() != null) {
                                parentAdapter.getParentAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Draws a leaf row: always a divider line, the highlight color when selected, then a tick
         * for a selected mutex item or a checkbox in either state for a non-mutex item.
         */
        private void refreshSelectLevel(ViewHolder holder, FilterItemData data) {
            holder.line.setVisibility(View.VISIBLE);
            if (data.isSelected()) {
                holder.title.setTextColor(selectColor);
                if (data.mutex) {
                    holder.finalSelectIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.finalSelectCheckbox.setVisibility(View.VISIBLE);
                    holder.finalSelectCheckbox.setImageResource(R.drawable.ic_global_search_select_checkbox_selected);
                }
            } else {
                if (!data.mutex) {
                    holder.finalSelectCheckbox.setVisibility(View.VISIBLE);
                    holder.finalSelectCheckbox.setImageResource(R.drawable.ic_global_search_select_checkbox_unselect);
                }
            }
        }

        static class ViewHolder {
            private TextView title;
            private View finalSelectIcon;
            private ImageView finalSelectCheckbox;
            private View selectTag;
            private View selectArrow;
            private View line;

            ViewHolder(View view) {
                title = (TextView) view.findViewById(R.id.global_search_result_main_filter_multi_list_item_title);
                finalSelectIcon = view.findViewById(R.id.global_search_result_main_filter_multi_list_item_final_select_tag);
                finalSelectCheckbox = (ImageView) view.findViewById(R.id.global_search_result_main_filter_multi_list_item_final_select_checkbox);
                selectTag = view.findViewById(R.id.global_search_result_main_filter_multi_list_item_select_tag);
                selectArrow = view.findViewById(R.id.global_search_result_main_filter_multi_list_item_select_arrow);
                line = view.findViewById(R.id.global_search_result_main_filter_multi_list_item_line);
            }

        }
    }
}
