/*
 * Binds one row of suggested search tags: an optional leading icon and a tag view fed by an
 * adapter made once per holder. A null item hides the row. Otherwise the bottom margin, line cap,
 * icon and tag list are all reset from the item on each bind, and tag taps go to the item's
 * listener with the tapped view and the tag. The nested interface declares a callback of that
 * shape, without the tag's position.
 */
package com.taobao.trip.globalsearch.modules.home.components;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.modules.home.common.TagCommonAdapter;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;
import com.taobao.trip.globalsearch.modules.home.components.data.RecommendData;
import com.taobao.trip.globalsearch.widgets.SkipAutoSizeImageView;

/**
 * 所有猜你想搜tag
 */
public class RecommendHolder extends BaseViewHolder<RecommendData> {
    private SkipAutoSizeImageView icon;
    /**
     * 12dp is converted to pixels once per holder; the last row gets half by integer division,
     * e.g. 36px and 18px at density 3.
     */
    private final int bottomMargin = UIUtils.dip2px(12);
    private FilggyAutoTagView itemTagView;
    private TagCommonAdapter mTagCommonAdapter;
    public RecommendHolder(View itemView) {
        super(itemView);
        icon = (SkipAutoSizeImageView) itemView.findViewById(R.id.global_search_home_recommend_item_icon);
        itemTagView = (FilggyAutoTagView) itemView.findViewById(R.id.global_search_home_recommend_item_info);
        mTagCommonAdapter = new TagCommonAdapter(itemView.getContext());
        itemTagView.setAdapter(mTagCommonAdapter);
    }

    @Override
    public void onBindViewHolder(int position, final RecommendData data){
        if (data == null) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            // Both branches write the margin because holders are reused and a previous last-row
            // margin would otherwise stay; the casts need the tag view's parent to be a
            // LinearLayout.
            if(data.isLast){//最后一个tag的下边距是其他tag的一半
                ((LinearLayout.LayoutParams)itemTagView.getLayoutParams()).bottomMargin = bottomMargin / 2;
            }else {
                ((LinearLayout.LayoutParams)itemTagView.getLayoutParams()).bottomMargin = bottomMargin;
            }
            itemTagView.setMaxLine(data.getMaxLine());
            // An empty or null URL hides the icon, so a reused row does not keep showing the
            // previous item's image.
            if(TextUtils.isEmpty(data.getImgUrl())) {
                icon.setVisibility(View.GONE);
            }else {
                icon.setVisibility(View.VISIBLE);
                icon.setImageUrl(data.getImgUrl());
            }
            mTagCommonAdapter.setDatas(data.getDataList());
            mTagCommonAdapter.setListener(new TagCommonAdapter.TagItemClickListener() {
                @Override
                public void onItemClick(View view, int position, TagCommonData tagData) {
                    // The item's listener is read at tap time, and the adapter's position argument
                    // is dropped before forwarding.
                    if(data.listener != null){
                        data.listener.onClick(view,tagData);
                    }
                }
            });
        }

    }

    /**
     * Callback for a tap on one suggested tag, given the tapped view and that tag's data.
     */
    public interface TagClickListener{
        void onClick(View view, TagCommonData data);
    }

}
