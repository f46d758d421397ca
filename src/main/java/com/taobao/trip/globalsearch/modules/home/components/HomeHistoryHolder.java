/*
 * Binds the search-history block. A null item hides the whole row. A row with no history entries
 * stays visible but hides its title bar and tag view. When entries exist, the title is bound and
 * the entries go into a tag adapter created once per holder. The tag view then gets the item's
 * line cap, and taps on a tag or on the clean control are forwarded to the item's listener. Both
 * handlers are replaced only on binds that have entries.
 */
package com.taobao.trip.globalsearch.modules.home.components;

import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.modules.home.common.TagCommonAdapter;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;
import com.taobao.trip.globalsearch.modules.home.components.data.HomeHistoryData;

public class HomeHistoryHolder extends BaseViewHolder<HomeHistoryData> {
    private TextView titleView;
    private View titleLayout;
    private View cleanHistoryView;
    private FilggyAutoTagView historyTagView;
    private TagCommonAdapter historyAdapter;
    public HomeHistoryHolder(View itemView) {
        super(itemView);
        titleView = (TextView)itemView.findViewById(R.id.global_search_home_history_title);
        titleLayout = itemView.findViewById(R.id.global_search_home_history_title_layout);
        cleanHistoryView = itemView.findViewById(R.id.global_search_home_history_clean);
        historyTagView = (FilggyAutoTagView) itemView.findViewById(R.id.global_search_home_history_info);
        // A single adapter per holder is attached here once; each bind only swaps its data,
        // listener and the tag view's line cap.
        historyAdapter = new TagCommonAdapter(itemView.getContext());
        historyTagView.setAdapter(historyAdapter);
    }

    @Override
    public void onBindViewHolder(final int position, final HomeHistoryData data) {
        if(data == null){
            itemView.setVisibility(View.GONE);
        }else {
            itemView.setVisibility(View.VISIBLE);
            if(data.historyDataList != null && data.historyDataList.size() != 0) { //有历史tag的时候才展示
                titleLayout.setVisibility(View.VISIBLE);
                historyTagView.setVisibility(View.VISIBLE);
                bindTextData(titleView,data.title);
                historyAdapter.setListener(new TagCommonAdapter.TagItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, TagCommonData tagData) {
                        if(data.listener != null){
                            data.listener.onItemClick(view,position,tagData);
                        }
                    }
                });
                historyAdapter.setDatas(data.historyDataList);
                historyTagView.setMaxLine(data.historyMaxLine);
                cleanHistoryView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if(data.listener != null){
                            // Here position is the holder's bound position, and the whole row view
                            // is passed along with the tapped clean view and the item.
                            data.listener.onCleanClick(position,itemView,v,data);
                        }
                    }
                });
            }else{
                // The row itself is left visible here; only the title bar and the tag view are
                // hidden.
                titleLayout.setVisibility(View.GONE);
                historyTagView.setVisibility(View.GONE);
            }
        }
    }
}
