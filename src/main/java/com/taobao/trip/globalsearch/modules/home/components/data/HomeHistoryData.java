/*
 * Holds the search-history row of the search home page: a title, the history tags, a display line
 * cap and a click listener, paired with HomeHistoryHolder and the history item layout.
 * HistoryManager builds, serializes to JSON and reloads this model, so its public fields also set
 * the shape of the saved cache.
 */
package com.taobao.trip.globalsearch.modules.home.components.data;

import android.view.View;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;
import com.taobao.trip.globalsearch.modules.home.components.HomeHistoryHolder;

import java.io.Serializable;
import java.util.List;

/**
 * 首页-历史搜索 数据模型
 */
public class HomeHistoryData extends BaseHolderData {
    public String title;
    public int historyMaxLine = 3;//历史记录 显示最大行
    public List<TagCommonData> historyDataList;
    public HistoryClickListener listener;

    /**
     * Both callbacks have empty bodies, so a caller can subclass this and override only the events
     * it handles. HistoryManager.loadLocalData sets the listener again on every call, so whatever
     * the parsed cache holds is replaced.
     */
    public static class HistoryClickListener implements Serializable {
        /**
         * 点击搜索tag事件回调
         *
         * @param v        tagView
         * @param position tag位置
         * @param data     当前tag的数据模型
         */
        public void onItemClick(View v, int position, TagCommonData data) {

        }

        /**
         * 点击 清空所有历史记录 事件
         *
         * @param position  历史记录所在列表的位置
         * @param itemView  历史记录整行的View
         * @param cleanView 被点击的清空View
         * @param data      历史记录数据模型
         */
        public void onCleanClick(int position, View itemView, View cleanView, HomeHistoryData data) {
        }

    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return HomeHistoryHolder.class;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_home_history_item_layout;
    }

}
