/*
 * Binds a featured-shop card made of a header (logo, title, sold and goods counts) and a banner
 * (image, title, price name, price, extra price text and an optional shadow). Placeholders are set
 * once in the constructor because they do not change for a holder, so each bind only swaps URLs
 * and texts. Clicks are split across two areas: the header layout takes listener and the banner
 * layout takes bannerClickListener. itemView itself only gets exposure tracking.
 */
package com.taobao.trip.globalsearch.components;

import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.StarShopData;

public class StarShopHolder extends BaseViewHolder<StarShopData> {

    private ZenvelixImageView mLogoView;
    private TextView mTitleView;
    private TextView mSoldCountView;
    private TextView mGoodsCountView;
    private View mShopEnterLayout;

    private View mBannerLayout;
    private ZenvelixImageView mBannerImg;
    private View mBannerShadowLayout;
    private TextView mBannerTitleView;
    private TextView mPriceNameView;
    private TextView mPriceView;
    private TextView mPriceExtraView;

    public StarShopHolder(View itemView) {
        super(itemView);
        mLogoView = (ZenvelixImageView) itemView.findViewById(R.id.fiv_global_search_result_star_shop_logo);
        // The 222x222 placeholder for the logo and the 702x226 one for the banner are fixed here,
        // and onBindViewHolder does not set them again.
        mLogoView.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_222x222);

        mTitleView = (TextView) itemView.findViewById(R.id.tv_global_search_result_star_shop_title);
        mSoldCountView = (TextView) itemView.findViewById(R.id.tv_global_search_result_star_shop_sold);
        mGoodsCountView = (TextView) itemView.findViewById(R.id.tv_global_search_result_star_shop_count);
        mShopEnterLayout = itemView.findViewById(R.id.tv_global_search_result_star_shop_top_layout);

        mBannerLayout = itemView.findViewById(R.id.tv_global_search_result_star_shop_banner_layout);
        mBannerImg = (ZenvelixImageView) itemView.findViewById(R.id.tv_global_search_result_star_shop_banner_img);
        mBannerImg.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_702x226);

        mBannerShadowLayout = itemView.findViewById(R.id.tv_global_search_result_star_shop_banner_shadow_layout);
        mBannerTitleView = (TextView) itemView.findViewById(R.id.tv_global_search_result_star_shop_banner_title);
        mPriceNameView = (TextView) itemView.findViewById(R.id.tv_global_search_result_star_shop_banner_price_name);
        mPriceView = (TextView) itemView.findViewById(R.id.tv_global_search_result_star_shop_banner_price);
        mPriceExtraView = (TextView) itemView.findViewById(R.id.tv_global_search_result_star_shop_banner_price_extra);
    }

    @Override
    public void onBindViewHolder(int position, StarShopData starShopData) {
        // Null data hides the whole card with GONE; the VISIBLE call below is needed because a
        // recycled holder may have been hidden by an earlier null bind.
        if (starShopData != null) {
            itemView.setVisibility(View.VISIBLE);
            mLogoView.setImageUrl(starShopData.logoUrl);
            mBannerImg.setImageUrl(starShopData.bannerUrl);

            mTitleView.setText(starShopData.title);
            bindTextData(mTitleView, starShopData.title);
            bindTextData(mSoldCountView, starShopData.soldCount);
            bindTextData(mGoodsCountView, starShopData.goodsCount);
            bindTextData(mBannerTitleView, starShopData.bannerTitle);
            bindTextData(mPriceNameView, starShopData.priceName);
            bindTextData(mPriceView, starShopData.price);
            bindTextData(mPriceExtraView, starShopData.priceExtra);
            // The shadow overlay depends only on this flag; GONE removes it from the layout
            // instead of leaving empty space.
            mBannerShadowLayout.setVisibility(starShopData.isBannerShadowVisible ? View.VISIBLE : View.GONE);

            TrackArgs.trackExposure(starShopData.cardTrackArgs, itemView);
            // Both listeners are replaced on every bind, so a recycled card does not keep the
            // previous shop's actions.
            mShopEnterLayout.setOnClickListener(starShopData.listener);
            mBannerLayout.setOnClickListener(starShopData.bannerClickListener);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

}
