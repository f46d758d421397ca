/*
 * Turns one search-result record into a star-shop card model with two click targets: the whole
 * card opens the shop link and the banner opens its own page link. convertFrom copies the display
 * strings, works out whether the banner needs a shadow, and builds a separate TrackArgs for each
 * target. Both targets report the same list index, but the last SPM segment is 0 for the card and
 * 1 for the banner. layoutRes and holderClass pair the model with its layout and view holder.
 */
package com.taobao.trip.globalsearch.components.data;

import android.text.TextUtils;
import android.view.View;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.components.StarShopHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultTrack;
import com.taobao.trip.globalsearch.modules.result.data.net.SrpData;

public class StarShopData extends BaseHolderData {
    public String logoUrl;
    public String bannerUrl;
    public String title;
    public String bannerTitle;
    public String soldCount;
    public String goodsCount;
    public String priceName;
    public String price;
    public String priceExtra;
    /**
     * Defaults to true, but convertFrom overwrites it from the text fields.
     */
    public boolean isBannerShadowVisible = true;
    public String bannerJumpUrl;
    public String shopJumpUrl;

    public TrackArgs bannerTrackArgs;
    public TrackArgs cardTrackArgs;

    public OnSingleClickListener listener;
    public OnSingleClickListener bannerClickListener;

    /**
     * Returns null when fields is null, so callers must skip null results. clickCallBack may be
     * null, and the listeners then do nothing on click.
     */
    public static StarShopData convertFrom(SrpData.Fields fields, int index, String type, final ResultClickCallBack clickCallBack) {
        if (fields != null) {
            final StarShopData data = new StarShopData();
            data.title = fields.name;
            data.bannerTitle = fields.title;
            data.logoUrl = fields.logo;
            data.bannerUrl = fields.picUrl;
            data.soldCount = fields.sold;
            data.goodsCount = fields.auctionCount;
            data.priceName = fields.bottomLeft;
            data.price = fields.bottomMiddle;
            data.priceExtra = fields.bottomRight;
            // The shadow is true when any of the three price strings or the banner title is
            // non-empty. For example, a price of "99" alone gives true, while all four empty or
            // null gives false.
            data.isBannerShadowVisible = !TextUtils.isEmpty(data.priceName) || !TextUtils.isEmpty(data.price) || !TextUtils.isEmpty(data.priceExtra) ||
                    !TextUtils.isEmpty(data.bannerTitle);
            data.bannerJumpUrl = fields.h5_url;
            data.shopJumpUrl = fields.shopUrl;

            data.cardTrackArgs = new TrackArgs();
            data.cardTrackArgs.setArgs(fields.trackArgs).setCtrlNameHead("card_").setType(type).setSpmCPoint("Auctions")
                    .setSpmDPoint(ResultTrack.assembleSPMD("dList", index, String.valueOf(0)));
            // Reads data.cardTrackArgs and data.shopJumpUrl when the click happens, not when the
            // listener is created, so later changes to those fields affect what the callback
            // receives.
            data.listener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (clickCallBack != null) {
                        clickCallBack.onResultItemClickListener(v, data.cardTrackArgs, data.shopJumpUrl);
                    }
                }
            };
            data.bannerTrackArgs = new TrackArgs();
            // This is the same tracking setup as the card except that the final SPM segment is 1,
            // which tells banner clicks apart from card clicks at the same index.
            data.bannerTrackArgs.setArgs(fields.trackArgs).setCtrlNameHead("card_").setType(type).setSpmCPoint("Auctions")
                    .setSpmDPoint(ResultTrack.assembleSPMD("dList", index, String.valueOf(1)));
            // Like the card listener, it reads bannerTrackArgs and bannerJumpUrl when clicked, so
            // the banner can lead to a different page than the shop.
            data.bannerClickListener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (clickCallBack != null) {
                        clickCallBack.onResultItemClickListener(v, data.bannerTrackArgs, data.bannerJumpUrl);
                    }
                }
            };
            return data;
        }
        return null;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_star_shop_layout;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return StarShopHolder.class;
    }
}
