/*
 * Binds one travel-strategy search result card. The constructor looks up each child view once, and
 * onBindViewHolder copies the title, cover picture, intro and author avatar and nickname from
 * TravelStrategyData onto those views. The view-count and like-count rows are each shown only when
 * both an icon URL and a count string are present. Otherwise the whole row is removed from the
 * layout. Each bind also reports exposure with the card's tracking args and installs the data's
 * click listener on the whole card.
 */
package com.taobao.trip.globalsearch.components;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.TravelStrategyData;
import com.taobao.trip.globalsearch.widgets.CircleZenvelixImageView;

public class TravelStrategyHolder extends BaseViewHolder<TravelStrategyData> {

    private View divider;
    private TextView tvItemTitle;
    private ZenvelixImageView fivPic;
    private TextView tvIntro;
    private CircleZenvelixImageView fivAuthor;
    private TextView tvAuthor;
    private View viewContainer;
    private ZenvelixImageView fivView;
    private TextView tvView;
    private View likeContainer;
    private ZenvelixImageView fivLike;
    private TextView tvLike;

    public TravelStrategyHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.v_global_search_result_travel_strategy_divider);
        tvItemTitle = (TextView) itemView.findViewById(R.id.tv_global_search_result_travel_strategy_item_title);
        fivPic = (ZenvelixImageView) itemView.findViewById(R.id.fiv_global_search_result_travel_strategy_pic);
        // The placeholder is set once at construction rather than in each bind, so every later
        // image load into this recycled view uses the same setting.
        fivPic.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_222x166);
        tvIntro = (TextView) itemView.findViewById(R.id.tv_global_search_result_travel_strategy_intro);
        fivAuthor = (CircleZenvelixImageView) itemView.findViewById(R.id.fiv_global_search_result_travel_strategy_author);
        tvAuthor = (TextView) itemView.findViewById(R.id.tv_global_search_result_travel_strategy_author);
        viewContainer = itemView.findViewById(R.id.v_global_search_result_travel_strategy_view);
        fivView = (ZenvelixImageView) itemView.findViewById(R.id.fiv_global_search_result_travel_strategy_view);
        tvView = (TextView) itemView.findViewById(R.id.tv_global_search_result_travel_strategy_view);
        likeContainer = itemView.findViewById(R.id.v_global_search_result_travel_strategy_like);
        fivLike = (ZenvelixImageView) itemView.findViewById(R.id.fiv_global_search_result_travel_strategy_like);
        tvLike = (TextView) itemView.findViewById(R.id.tv_global_search_result_travel_strategy_like);
    }

    /**
     * A row is shown only when both pic and count are non-empty. For example, pic set with count
     * "" makes the row GONE, so an icon never appears without its number. GONE gives the row's
     * space back to the layout. When hidden, the old image and text stay but cannot be seen.
     */
    private void setViewByPicAndCount(View container, ZenvelixImageView fcv, String pic, TextView tvCount, String count) {
        if (TextUtils.isEmpty(pic) || TextUtils.isEmpty(count)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            fcv.setImageUrl(pic);
            tvCount.setText(count);
        }
    }

    @Override
    public void onBindViewHolder(int position, TravelStrategyData data) {
        // These views are set without checks, so each bind overwrites whatever a previous item
        // left in this recycled holder.
        tvItemTitle.setText(data.itemTitle);
        fivPic.setImageUrl(data.picUrl);
        tvIntro.setText(data.intro);
        fivAuthor.setImageUrl(data.authorPic);
        tvAuthor.setText(data.authorNick);
        setViewByPicAndCount(viewContainer, fivView, data.viewPic, tvView, data.viewCount);
        setViewByPicAndCount(likeContainer, fivLike, data.likePic, tvLike, data.likeCount);

        // Exposure is reported on each bind call, and the click listener is replaced. A null
        // listener clears the previous item's handler.
        TrackArgs.trackExposure(data.cardTrackArgs, itemView);
        itemView.setOnClickListener(data.listener);
    }
}
