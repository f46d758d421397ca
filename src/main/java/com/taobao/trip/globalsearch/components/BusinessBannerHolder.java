/*
 * Binds a business-channel banner card with an image, a tag, a name and an optional short word
 * shown beside an arrow. A per-item flag toggles the top padding, and the data supplies the
 * exposure tracking arguments and the click listener.
 */
package com.taobao.trip.globalsearch.components;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.BusinessBannerData;

/*
商务频道 卡片
 */
public class BusinessBannerHolder extends BaseViewHolder<BusinessBannerData> {

    private ZenvelixImageView fivPic;
    private TextView tvTag, tvName, tvShort;
    private View arrow;
    private final int topPadding;

    public BusinessBannerHolder(View view) {
        super(view);
        fivPic = view.findViewById(R.id.fiv_global_search_result_business_banner_pic);
        fivPic.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_702x226);
        tvTag = view.findViewById(R.id.tv_global_search_result_business_banner_tag);
        tvName = view.findViewById(R.id.tv_global_search_result_business_banner_name);
        tvShort = view.findViewById(R.id.tv_global_search_result_business_banner_short);
        arrow = view.findViewById(R.id.if_global_search_result_business_banner_arrow);
        // The 12 dp value is converted to pixels once here, so each bind only has to reapply it.
        topPadding = UIUtils.dip2px(12f);
    }

    @Override
    public void onBindViewHolder(int position, BusinessBannerData data) {
        fivPic.setImageUrl(data.pic);
        bindTextData(tvTag, data.tag);
        tvName.setText(data.name);
        // The arrow and the short word are shown or hidden together, and an empty or null
        // shortWord hides both.
        if (!TextUtils.isEmpty(data.shortWord)) {
            tvShort.setText(data.shortWord);
            arrow.setVisibility(View.VISIBLE);
            tvShort.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.GONE);
            tvShort.setVisibility(View.GONE);
        }
        // Both branches set the top padding explicitly because holders are reused, and a card
        // bound without topMargin must lose padding left over from an earlier bind. The left,
        // right and bottom values are read back from the view, so they keep whatever the layout
        // gave them.
        if (data.topMargin) {
            itemView.setPadding(itemView.getPaddingLeft(), topPadding,
                    itemView.getPaddingRight(), itemView.getPaddingBottom());
        } else {
            itemView.setPadding(itemView.getPaddingLeft(), 0,
                    itemView.getPaddingRight(), itemView.getPaddingBottom());
        }
        TrackArgs.trackExposure(data.cardTrackArgs, itemView);
        itemView.setOnClickListener(data.listener);
    }
}
