/*
 * Binds a suggestion box: an optional title, a row of tags, and an optional tap target covering
 * the whole item. Tag styling is fixed once on the adapter and tag view in the constructor, so
 * binds only supply data and handlers. A null item hides the row. A jump URL makes the whole item
 * clickable and routes taps to the item's listener, and a non-empty tag list fills the adapter and
 * routes tag taps to the same listener.
 */
package com.taobao.trip.globalsearch.modules.home.components;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.zenvelix.commonui.utils.UIDataTools;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.modules.home.common.TagCommonAdapter;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;
import com.taobao.trip.globalsearch.modules.home.components.data.SugBoxData;

public class SugBoxHolder extends BaseViewHolder<SugBoxData> {
    private TextView titleView;
    private FilggyAutoTagView itemTagView;
    private TagCommonAdapter mTagCommonAdapter;
    public SugBoxHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.global_search_sug_box_title);
        itemTagView = (FilggyAutoTagView) itemView.findViewById(R.id.global_search_sug_box_tag_list);
        mTagCommonAdapter = new TagCommonAdapter(itemView.getContext());
        mTagCommonAdapter.setTextColor(Color.parseColor("#666666"));// #666666
        Context context = itemView.getContext();
        mTagCommonAdapter.setDefaultPadding(UIDataTools.dip2px(context,9));  //左右padding 9
        mTagCommonAdapter.setItemHeight(UIDataTools.dip2px(context,27));  //高度 27
        itemTagView.setAdapter(mTagCommonAdapter);
        itemTagView.setMaxLine(1);//只有一行
    }

    @Override
    public void onBindViewHolder(int position,final SugBoxData data) {
        if (data == null) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.jumpUrl)) {  //点击整个box
                // The handler does not check the URL again; it forwards the whole item rather than
                // a single tag.
                itemView.setClickable(true);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(data.listener != null){
                            data.listener.onItemClick(v,data);
                        }
                    }
                });
            }else{
                // Turning clickability off stops a listener left from an earlier bind of this
                // reused view from receiving taps.
                itemView.setClickable(false);
            }

            // A null or empty list only hides the tag view; the adapter keeps whatever data and
            // listener it last had.
            if (data.tagList != null && data.tagList.size() > 0) {
                mTagCommonAdapter.setDatas(data.tagList);
                mTagCommonAdapter.setListener(new TagCommonAdapter.TagItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, TagCommonData tagData) {
                        if(data.listener != null){
                            data.listener.onTagClick(view,tagData);
                        }
                    }
                });
                itemTagView.setVisibility(View.VISIBLE);
            } else {
                itemTagView.setVisibility(View.GONE);
            }

            // Only null hides the title; an empty string leaves a visible, empty title view.
            if(data.title != null){
                titleView.setText(data.title);
                titleView.setVisibility(View.VISIBLE);
            }else{
                titleView.setVisibility(View.GONE);
            }
        }
    }
}
