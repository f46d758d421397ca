/*
 * Binds a general suggestion row with an optional icon, title, subtitle, price, right text,
 * description, arrow, divider and tag list, each shown or hidden from the item on every bind. A
 * jump URL makes the whole row clickable and sends taps to the item's listener, and tag taps go to
 * the same listener's tag callback. Tag widths come from a row width computed once from the screen
 * and from the item's per-line limit. The info block's left margin depends on whether an icon is
 * shown and on the item's title flag, and the cast there needs the info layout's parent to be a
 * FrameLayout.
 */
package com.taobao.trip.globalsearch.modules.home.components;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.zenvelix.commonui.utils.UIDataTools;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.modules.home.common.TagCommonAdapter;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;
import com.taobao.trip.globalsearch.modules.home.components.data.SugNormalData;

public class SugNormalHolder extends BaseViewHolder<SugNormalData> {
    private ZenvelixImageView icon;
    private TextView titleView;
    private TextView subTitleView;
    private TextView priceView;
    private TextView rightTextView;
    private TextView descView;
    private View rightArrow;
    private View divideView;
    private View infoLayout;
    private FilggyAutoTagView itemTagView;
    private TagCommonAdapter mTagCommonAdapter;
    /**
     * Screen width minus 48dp, fixed at construction, e.g. 1080 - 144 = 936px at density 3; it
     * does not follow later size changes.
     */
    private final int cellWidth;

    public SugNormalHolder(View itemView) {
        super(itemView);
        icon = (ZenvelixImageView)itemView.findViewById(R.id.global_search_sug_icon);
        infoLayout = itemView.findViewById(R.id.global_search_sug_info_layout);
        titleView = (TextView)itemView.findViewById(R.id.global_search_sug_title);
        subTitleView = (TextView) itemView.findViewById(R.id.global_search_sug_subtitle);
        priceView = (TextView)itemView.findViewById(R.id.global_search_sug_price);
        rightTextView = (TextView)itemView.findViewById(R.id.global_search_sug_right_text);
        descView = (TextView)itemView.findViewById(R.id.global_search_sug_desc);
        rightArrow = itemView.findViewById(R.id.global_search_sug_right_arrow);
        divideView = itemView.findViewById(R.id.global_search_sug_divide_line);
        itemTagView = (FilggyAutoTagView) itemView.findViewById(R.id.global_search_sug_tag_list);
        mTagCommonAdapter = new TagCommonAdapter(itemView.getContext());
        itemTagView.setAdapter(mTagCommonAdapter);
        cellWidth = UIDataTools.getScreenWidth(itemView.getContext()) - UIDataTools.dip2px(itemView.getContext(), 48);
    }

    @Override
    public void onBindViewHolder(int position, final SugNormalData data) {
        if(data == null){
            itemView.setVisibility(View.GONE);
        }else {
            itemView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(data.jumpUrl)) {  //点击整个item
                itemView.setClickable(true);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time and receives the whole item, not a tag.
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

            if (data.tagList != null && data.tagList.size() > 0) {
                int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                if(data.tagLineLimit > 0){
                    // For example, a 1032px row with a limit of 4 and spacing 12 gives 1032/4-12 =
                    // 246px per tag; a limit of 0 or less keeps WRAP_CONTENT.
                    itemWidth = cellWidth / data.tagLineLimit - itemTagView.getHorizontalSpacing();
                }
                // The width is reset on every bind that has tags, so an earlier item's limit does
                // not leak into this one.
                mTagCommonAdapter.setItemWidth(itemWidth);
                mTagCommonAdapter.setDatas(data.tagList);
                // Width, data and line cap are set only when tags exist; the hidden branch leaves
                // the adapter's previous data and the previous cap in place.
                itemTagView.setMaxLine(data.tagMaxLine);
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
                // A null or empty tag list hides the tag view; no width or listener is set in this
                // case.
                itemTagView.setVisibility(View.GONE);
            }

            // The margin is written in every branch because layout params persist across reuse; an
            // icon shifts the info block 24dp to the right of the row's left edge.
            if(!TextUtils.isEmpty(data.icon)){
                icon.setImageUrl(data.icon);
                icon.setVisibility(View.VISIBLE);
                ((FrameLayout.LayoutParams)infoLayout.getLayoutParams()).leftMargin = UIUtils.dip2px(24);
            }else {
                icon.setVisibility(View.GONE);
                if(data.isTitle){// 有二级标题的时候，item左边距为0
                    ((FrameLayout.LayoutParams)infoLayout.getLayoutParams()).leftMargin = UIUtils.dip2px(0);
                }else{
                    ((FrameLayout.LayoutParams)infoLayout.getLayoutParams()).leftMargin = UIUtils.dip2px(24);
                }
            }

            // Null hides the title, but an empty string keeps it visible with no text.
            if(data.title != null){
                titleView.setText(data.title);
                titleView.setVisibility(View.VISIBLE);
            }else{
                titleView.setVisibility(View.GONE);
            }

            bindTextData(subTitleView,data.subTitle);
            bindTextData(priceView,data.price);
            bindTextData(rightTextView,data.rightText);
            bindTextData(descView,data.desc);
            // Arrow and divider come from plain item flags and do not depend on the jump URL.
            rightArrow.setVisibility(data.hasArrow ? View.VISIBLE : View.GONE);
            divideView.setVisibility(data.hasDivide ? View.VISIBLE : View.GONE);
        }
    }
}
