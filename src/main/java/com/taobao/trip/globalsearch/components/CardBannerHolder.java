/*
 * Hosts a star-shop card inside a frame. On the first bind that carries star-shop data, the inner
 * StarShopHolder is inflated and attached. Later binds reuse and rebind that inner holder, and an
 * item without star-shop data hides the whole card.
 */
package com.taobao.trip.globalsearch.components;

import android.view.View;
import android.widget.FrameLayout;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.data.CardBannerData;

public class CardBannerHolder extends BaseViewHolder<CardBannerData> {

    private FrameLayout hostView;
    private StarShopHolder mStarShopHolder;

    public CardBannerHolder(View view) {
        super(view);
        hostView = view.findViewById(R.id.global_search_result_card_banner_host);
    }

    @Override
    public void onBindViewHolder(int position, CardBannerData data) {
        if (data.starShopData != null) {
            // The inner holder is created once per outer holder. Its layout comes from the first
            // data bound here, and the host frame is cleared first so it contains only this one
            // view.
            if (mStarShopHolder == null) {
                mStarShopHolder = new StarShopHolder(View.inflate(itemView.getContext(),
                        data.starShopData.layoutRes(), null));
                mStarShopHolder.setAdapter(adapter);
                hostView.removeAllViews();
                hostView.addView(mStarShopHolder.itemView);
            }
            mStarShopHolder.onBindViewHolder(position, data.starShopData);
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }
}
