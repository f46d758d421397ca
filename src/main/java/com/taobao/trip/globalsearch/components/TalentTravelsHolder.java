/*
 * Binds one TalentTravelsData card into a pre-inflated layout: the constructor looks up every
 * child view once, and onBindViewHolder copies author, tag, title, intro, pictures, days/fee, view
 * and like counts into those views each time the holder is reused for a new position. A recycled
 * holder keeps whatever visibility the previous card left, so every optional block is set to
 * VISIBLE or GONE on each bind. The helper setViewByPicAndCount handles the icon-plus-count pairs.
 * Each bind ends by reporting exposure and attaching the card's click listener to the whole item.
 */
package com.taobao.trip.globalsearch.components;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.TalentTravelsData;
import com.taobao.trip.globalsearch.widgets.CircleZenvelixImageView;

public class TalentTravelsHolder extends BaseViewHolder<TalentTravelsData> {


    private CircleZenvelixImageView fivAuthor;
    private TextView tvAuthor;

    private ZenvelixImageView fivTag;

    private TextView tvItemTitle;

    private TextView tvIntro;

    private View vPicContainer;

    /**
     * Each picture sits in its own wrapper layout; visibility is toggled on these wrappers, while
     * the placeholder and URL go to the image views below.
     */
    private View fivPic1Layout;
    private View fivPic2Layout;
    private View fivPic3Layout;
    private ZenvelixImageView fivPic1;

    private ZenvelixImageView fivPic2;
    private ZenvelixImageView fivPic3;

    private View vDaysFee;
    private View vDaysFeeLine;
    private TextView tvDays;
    private TextView tvFee;

    private View viewContainer;
    private ZenvelixImageView fivView;
    private TextView tvView;

    private View likeContainer;
    private ZenvelixImageView fivLike;
    private TextView tvLike;

    /**
     * Resolves all child views by id once per holder, so binds do no lookups; each id must exist
     * in the inflated layout, since findViewById returns null otherwise and later calls would hit
     * a null field.
     */
    public TalentTravelsHolder(View itemView) {
        super(itemView);
        fivAuthor = itemView.findViewById(R.id.fiv_global_search_result_talent_travels_author);
        tvAuthor = itemView.findViewById(R.id.tv_global_search_result_talent_travels_author);

        fivTag = itemView.findViewById(R.id.fiv_global_search_result_talent_travels_tag);

        tvItemTitle = itemView.findViewById(R.id.tv_global_search_result_talent_travels_item_title);

        tvIntro = itemView.findViewById(R.id.tv_global_search_result_talent_travels_intro);

        vPicContainer = itemView.findViewById(R.id.v_global_search_result_talent_travels_pic);
        fivPic1Layout= itemView.findViewById(R.id.fiv_global_search_result_talent_travels_pic1_layout);
        fivPic2Layout= itemView.findViewById(R.id.fiv_global_search_result_talent_travels_pic2_layout);
        fivPic3Layout= itemView.findViewById(R.id.fiv_global_search_result_talent_travels_pic3_layout);
        fivPic1 = itemView.findViewById(R.id.fiv_global_search_result_talent_travels_pic1);
        fivPic2 = itemView.findViewById(R.id.fiv_global_search_result_talent_travels_pic2);
        fivPic3 = itemView.findViewById(R.id.fiv_global_search_result_talent_travels_pic3);

        vDaysFee = itemView.findViewById(R.id.v_global_search_result_talent_travels_days_fee);
        // The separator between days and fee.
        vDaysFeeLine=itemView.findViewById(R.id.v_global_search_result_talent_travels_days_fee_line);
        tvDays = itemView.findViewById(R.id.tv_global_search_result_talent_travels_days);
        tvFee = itemView.findViewById(R.id.tv_global_search_result_talent_travels_fee);

        viewContainer = itemView.findViewById(R.id.v_global_search_result_talent_travels_view);
        fivView = itemView.findViewById(R.id.fiv_global_search_result_talent_travels_view);
        tvView = itemView.findViewById(R.id.tv_global_search_result_talent_travels_view);


        likeContainer = itemView.findViewById(R.id.v_global_search_result_talent_travels_like);
        fivLike = itemView.findViewById(R.id.fiv_global_search_result_talent_travels_like);
        tvLike = itemView.findViewById(R.id.tv_global_search_result_talent_travels_like);
    }

    /**
     * Shows an icon/count pair only when both the icon URL and the count string are non-empty; if
     * either is missing, the whole container is hidden and its children keep their old content.
     * For example, a viewPic with an empty viewCount hides the view block entirely.
     */
    private void setViewByPicAndCount(View container, ZenvelixImageView fiv, String pic, TextView tv, String count) {
        if (TextUtils.isEmpty(pic) || TextUtils.isEmpty(count)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            fiv.setImageUrl(pic);
            tv.setText(count);
        }
    }

    @Override
    public void onBindViewHolder(int position, TalentTravelsData data) {
        fivAuthor.setImageUrl(data.authorPic);
        tvAuthor.setText(data.authorNick);

        fivTag.setImageUrl(data.tagPic);

        tvItemTitle.setText(data.itemTitle);

        tvIntro.setText(data.intro);

        // All three picture wrappers are hidden first, so a recycled holder that last showed three
        // pictures keeps no stale ones; each branch below then re-shows only the wrappers it
        // fills.
        fivPic1Layout.setVisibility(View.GONE);
        fivPic2Layout.setVisibility(View.GONE);
        fivPic3Layout.setVisibility(View.GONE);
        if (data.picUrls == null || data.picUrls.size() <= 0) {
            vPicContainer.setVisibility(View.GONE);
        } else{
            vPicContainer.setVisibility(View.VISIBLE);
            // The placeholder matches the slot size for the count: one picture uses the wide
            // 702x226 placeholder, two use 345x226, and three or more use 226x226.
            if (data.picUrls.size() == 1) {
                fivPic1.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_702x226);
                fivPic1.setImageUrl(data.picUrls.get(0));
                fivPic1Layout.setVisibility(View.VISIBLE);
            } else if (data.picUrls.size() == 2) {
                fivPic1.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_345x226);
                fivPic1.setImageUrl(data.picUrls.get(0));
                fivPic1Layout.setVisibility(View.VISIBLE);

                fivPic2.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_345x226);
                fivPic2.setImageUrl(data.picUrls.get(1));
                fivPic2Layout.setVisibility(View.VISIBLE);
            } else {
                fivPic1.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_226x226);
                fivPic1.setImageUrl(data.picUrls.get(0));
                fivPic1Layout.setVisibility(View.VISIBLE);

                fivPic2.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_226x226);
                fivPic2.setImageUrl(data.picUrls.get(1));
                fivPic2Layout.setVisibility(View.VISIBLE);

                fivPic3.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_226x226);
                fivPic3.setImageUrl(data.picUrls.get(2));
                fivPic3Layout.setVisibility(View.VISIBLE);
            }
        }

        // The days/fee row is hidden only when both values are empty; if just one is present, the
        // row shows, the empty value is still set as text, and the separator is hidden. For
        // example, a travelDays value with an empty avgFee shows the row without the separator.
        if ((TextUtils.isEmpty(data.travelDays) && TextUtils.isEmpty(data.avgFee))) {
            vDaysFee.setVisibility(View.GONE);
        } else {
            vDaysFee.setVisibility(View.VISIBLE);
            tvDays.setText(data.travelDays);
            tvFee.setText(data.avgFee);
            if (TextUtils.isEmpty(data.travelDays) || TextUtils.isEmpty(data.avgFee)){
                vDaysFeeLine.setVisibility(View.GONE);
            }else {
                vDaysFeeLine.setVisibility(View.VISIBLE);
            }
        }

        setViewByPicAndCount(viewContainer, fivView, data.viewPic, tvView, data.viewCount);
        setViewByPicAndCount(likeContainer, fivLike, data.likePic, tvLike, data.likeCount);


        // Exposure is reported against this item view on every bind. The listener comes from the
        // data, so the card's click behaviour is decided by whoever built the TalentTravelsData.
        TrackArgs.trackExposure(data.cardTrackArgs, itemView);
        itemView.setOnClickListener(data.listener);
    }
}
