/*
 * Binds the ranking block: a title bar with optional right text and an arrow, above a tag view
 * filled by a rank-list tag adapter. The arrow shows only when the item has a jump URL, and
 * tapping the title bar then logs a click and opens that URL. Tapping a tag does the same with the
 * tag's own URL and tracking args. Tag width comes from a row width fixed at construction and the
 * item's per-line limit, and the line cap comes from the item.
 */
package com.taobao.trip.globalsearch.modules.home.components;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.zenvelix.commonui.utils.UIDataTools;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.home.common.RankListTagAdapter;
import com.taobao.trip.globalsearch.modules.home.common.TagCommonAdapter;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;
import com.taobao.trip.globalsearch.modules.home.components.data.HomeRankListData;
import com.taobao.trip.globalsearch.utils.OpenPageUtil;

public class HomeRankListHolder extends BaseViewHolder<HomeRankListData> {
    /**
     * Used only as the tag for warning logs when click tracking throws.
     */
    private static final String TAG = HomeRankListHolder.class.getSimpleName();
    private TextView titleView;
    private TextView rightTextView;
    private IconFontTextView rightArrowView;
    private View titleLayout;
    private FilggyAutoTagView rankListTagView;
    private RankListTagAdapter rankListAdapter;
    /**
     * Row width shared by the tags on one line, split into equal cells when the item sets a
     * per-line limit.
     */
    private final int cellWidth;
    public HomeRankListHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.global_search_home_rank_list_title);
        rightTextView = (TextView)itemView.findViewById(R.id.global_search_home_rank_list_right_text);
        rightArrowView = (IconFontTextView)itemView.findViewById(R.id.global_search_home_rank_list_right_arrow);
        titleLayout = itemView.findViewById(R.id.global_search_home_rank_list_title_layout);
        rankListTagView = (FilggyAutoTagView) itemView.findViewById(R.id.global_search_home_rank_list_info);
        rankListAdapter = new RankListTagAdapter(itemView.getContext());
        rankListTagView.setAdapter(rankListAdapter);
        // Computed once per holder from the screen width, e.g. 1080px minus 15dp (45px at density
        // 3) gives 1035px; it does not follow later size changes.
        cellWidth = UIDataTools.getScreenWidth(itemView.getContext()) - UIDataTools.dip2px(itemView.getContext(), 15);
    }

    @Override
    public void onBindViewHolder(int position, final HomeRankListData data) {
        if(data == null){
            itemView.setVisibility(View.GONE);
        }else {
            itemView.setVisibility(View.VISIBLE);
            // The tag view is made visible on every non-null bind, even when the tag list is
            // empty.
            rankListTagView.setVisibility(View.VISIBLE);
            bindTextData(titleView, data.title);
            bindTextData(rightTextView, data.rightText);
            // The arrow uses the same jump URL check as the title click handler, so it shows
            // exactly when tapping the title bar opens a page.
            if (!TextUtils.isEmpty(data.jumpUrl)) {
                rightArrowView.setVisibility(View.VISIBLE);
            } else {
                rightArrowView.setVisibility(View.GONE);
            }
            titleLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (!TextUtils.isEmpty(data.jumpUrl)) {
                        // Tracking is wrapped so that any failure, Errors included, is only logged
                        // and never stops the page from opening.
                        try {
                            TripUserTrack.getInstance().uploadClickProps(v, "rankList", null, TrackArgs.getSpmWithSpmCD("rankList", "more"));
                        } catch (Throwable e) {
                            TLog.w(TAG,e);
                        }
                        OpenPageUtil.openValidUrlCenter(v.getContext(), data.jumpUrl);
                    }
                }
            });
            rankListAdapter.setListener(new TagCommonAdapter.TagItemClickListener() {
                @Override
                public void onItemClick(View view, int position, TagCommonData tagData) {
                    // A tag without a jump URL ignores the tap completely, tracking included; the
                    // position argument is not used.
                    if (!TextUtils.isEmpty(tagData.getJumpUrl())) {
                        try{
                            // Per-tag tracking args are optional; without them the page still
                            // opens.
                            if(tagData.trackArgs != null){
                                tagData.trackArgs.uploadClickProps(view);
                            }
                        }catch (Throwable t){
                            TLog.w(TAG,t);
                        }
                        OpenPageUtil.openValidUrlCenter(view.getContext(), tagData.getJumpUrl());
                    }
                }
            });
            // WRAP_CONTENT is passed on as the item width when no per-line limit is given, leaving
            // each tag at its own width.
            int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            if(data.tagLineLimit > 0){
                // Integer division then spacing: with cellWidth 1035, a limit of 3 and spacing 30,
                // each tag gets 1035/3 - 30 = 315px.
                itemWidth = cellWidth / data.tagLineLimit - rankListTagView.getHorizontalSpacing();
            }
            // The width is recomputed on every bind, so a limit from a previous item does not
            // carry over to the next one.
            rankListAdapter.setItemWidth(itemWidth);
            rankListAdapter.setDatas(data.tagDataList);
            rankListTagView.setMaxLine(data.maxLine);
        }
    }
}
