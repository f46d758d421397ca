/*
 * Binds a classic-play card with an item title, a picture, a route and a visit block made of a
 * percentage and visit text. It then records exposure and attaches the click listener taken from
 * the data.
 */
package com.taobao.trip.globalsearch.components;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.ClassicPlayData;

public class ClassicPlayHolder extends BaseViewHolder<ClassicPlayData> {

    private TextView tvItemTitle, tvPercentage, tvVisit, tvRoute;
    private ZenvelixImageView fivPic;
    private View vVisit;

    public ClassicPlayHolder(View view) {
        super(view);
        tvItemTitle = view.findViewById(R.id.tv_global_search_result_classic_play_item_title);
        vVisit = view.findViewById(R.id.v_global_search_result_classic_play_visit);
        tvPercentage = view.findViewById(R.id.tv_global_search_result_classic_play_percentage);
        tvVisit = view.findViewById(R.id.tv_global_search_result_classic_play_visit);
        fivPic = view.findViewById(R.id.fiv_global_search_result_classic_play_pic);
        // The placeholder does not vary between items, so it is set once here instead of on every
        // bind.
        fivPic.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_222x166);
        tvRoute = view.findViewById(R.id.tv_global_search_result_classic_play_route);
    }

    @Override
    public void onBindViewHolder(int position, ClassicPlayData data) {
        tvItemTitle.setText(data.itemTitle);

        // The visit block needs both strings. If either one is empty or null, the whole block is
        // hidden and its two text views keep their earlier values out of sight.
        if (TextUtils.isEmpty(data.percentage) || TextUtils.isEmpty(data.visitText)) {
            vVisit.setVisibility(View.GONE);
        } else {
            vVisit.setVisibility(View.VISIBLE);
            tvPercentage.setText(data.percentage);
            tvVisit.setText(data.visitText);
        }

        // The picture, route, tracking and listener are applied with no emptiness check, so every
        // bind overwrites whatever a reused view showed before.
        fivPic.setImageUrl(data.picUrl);
        tvRoute.setText(data.route);
        TrackArgs.trackExposure(data.cardTrackArgs, itemView);
        itemView.setOnClickListener(data.listener);
    }
}
