/*
 * Binds a destination card with a picture, the destination and parent names, an optional icon
 * title, an optional short description, a weather icon and a temperature. It then records exposure
 * and attaches the click listener taken from the data.
 */
package com.taobao.trip.globalsearch.components;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.DestinationData;

/*
搜索结果类型为目的地的卡片
 */
public class DestinationHolder extends BaseViewHolder<DestinationData> {

    private ZenvelixImageView fivPic;
    private TextView tvDestName, tvParentName, tvIconTitle, tvDesc, tvTemperature;
    private View vIconTitle;
    private ZenvelixImageView fivWeather;

    public DestinationHolder(View view) {
        super(view);
        fivPic = view.findViewById(R.id.fiv_global_search_result_destination_pic);
        tvDestName = view.findViewById(R.id.tv_global_search_result_destination_dest_name);
        tvParentName = view.findViewById(R.id.tv_global_search_result_destination_parent_name);
        vIconTitle = view.findViewById(R.id.v_global_search_result_destination_icon_title);
        tvIconTitle = view.findViewById(R.id.tv_global_search_result_destination_icon_title);
        tvDesc = view.findViewById(R.id.tv_global_search_result_destination_desc);
        fivWeather = view.findViewById(R.id.fiv_global_search_result_destination_weather);
        tvTemperature = view.findViewById(R.id.tv_global_search_result_destination_temperature);
    }

    @Override
    public void onBindViewHolder(int position, DestinationData data) {
        // The placeholder is reapplied on every bind here, whereas the other cards set theirs once
        // in the constructor.
        fivPic.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_222x166);
        fivPic.setImageUrl(data.picUrl);
        tvDestName.setText(data.destName);
        tvParentName.setText(data.parentName);
        // Only the visibility of the icon-title block depends on the text. The text itself is set
        // either way, so a hidden block holds the current empty or null value rather than an
        // earlier one.
        if (TextUtils.isEmpty(data.iconTitle)) {
            vIconTitle.setVisibility(View.GONE);
        } else {
            vIconTitle.setVisibility(View.VISIBLE);
        }
        tvIconTitle.setText(data.iconTitle);
        // Unlike the icon title, the description keeps its previous text when hidden, because
        // setText runs only in the visible branch.
        if (TextUtils.isEmpty(data.shortDesc)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(data.shortDesc);
        }
        // The weather icon and temperature are always written with no emptiness check, so empty
        // values simply show nothing.
        fivWeather.setImageUrl(data.weatherUrl);
        tvTemperature.setText(data.temperature);
        TrackArgs.trackExposure(data.cardTrackArgs, itemView);
        itemView.setOnClickListener(data.listener);
    }
}
