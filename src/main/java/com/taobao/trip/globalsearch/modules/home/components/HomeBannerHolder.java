/*
 * Binds one banner row. A null item hides the row. Otherwise the row is shown, the image is loaded
 * from the item's URL, and a tap on the image goes to the item's listener with the tapped view,
 * the bound position and the item. The nested interface declares a callback with that same view,
 * position and item signature.
 */
package com.taobao.trip.globalsearch.modules.home.components;

import android.view.View;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.modules.home.components.data.HomeBannerData;

public class HomeBannerHolder extends BaseViewHolder<HomeBannerData> {
    private ZenvelixImageView icon;
    public HomeBannerHolder(View itemView) {
        super(itemView);
        icon = (ZenvelixImageView) itemView.findViewById(R.id.global_search_home_banner_item_img);
    }

    @Override
    public void onBindViewHolder(final int position, final HomeBannerData data) {
        if(data == null){
            itemView.setVisibility(View.GONE);
        }else {
            itemView.setVisibility(View.VISIBLE);
            icon.setImageUrl(data.imgUrl);
            icon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The listener is read when the tap happens, not at bind time, so a null
                    // listener at that moment makes the tap do nothing.
                    if(data.listener != null){
                        data.listener.onBannerClick(v,position,data);
                    }
                }
            });
        }
    }

    public interface BannerClickListener{
        void onBannerClick(View view, int position, HomeBannerData data);
    }
}
