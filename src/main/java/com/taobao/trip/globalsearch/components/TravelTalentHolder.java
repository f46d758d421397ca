/*
 * Binds one travel-talent (author) search result card. The constructor looks up the child views
 * once. onBindViewHolder then fills the avatar, a badge image, the nickname and a title image from
 * TravelTalentData. Three stat rows (fans, notes, travels) are each shown or removed on their own,
 * depending on whether their count string is empty. Each bind ends by reporting exposure and
 * replacing the card's click listener with the one in the data.
 */
package com.taobao.trip.globalsearch.components;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.TravelTalentData;
import com.taobao.trip.globalsearch.widgets.CircleZenvelixImageView;

public class TravelTalentHolder extends BaseViewHolder<TravelTalentData> {

    private View divider;
    private CircleZenvelixImageView fivAuthor;
    private ZenvelixImageView fivV;
    private TextView tvAuthor;
    private ZenvelixImageView fivAuthorTitle;
    private TextView tvFans;
    private TextView tvNotes;
    private TextView tvTravels;
    private View vFans;
    private View vNotes;
    private View vTravels;

    public TravelTalentHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.v_global_search_result_travel_talent_divider);
        fivAuthor = (CircleZenvelixImageView) itemView.findViewById(R.id.fiv_global_search_result_travel_talent_author);
        fivV = (ZenvelixImageView) itemView.findViewById(R.id.fiv_global_search_result_travel_talent_v);
        tvAuthor = (TextView) itemView.findViewById(R.id.tv_global_search_result_travel_talent_author);
        fivAuthorTitle = (ZenvelixImageView) itemView.findViewById(R.id.fiv_global_search_result_travel_talent_author_title);
        tvFans = (TextView) itemView.findViewById(R.id.tv_global_search_result_travel_talent_fans);
        tvNotes = (TextView) itemView.findViewById(R.id.tv_global_search_result_travel_talent_notes);
        tvTravels = (TextView) itemView.findViewById(R.id.tv_global_search_result_travel_talent_travels);
        vFans = itemView.findViewById(R.id.v_global_search_result_travel_talent_fans);
        vNotes = itemView.findViewById(R.id.v_global_search_result_travel_talent_notes);
        vTravels = itemView.findViewById(R.id.v_global_search_result_travel_talent_travels);
    }

    /**
     * The count is shown as the raw string, with no formatting. An empty or null count makes the
     * row GONE. The old text then stays in the hidden view.
     */
    private void setViewByCount(View container, TextView tvCount, String count) {
        if (TextUtils.isEmpty(count)) {
            container.setVisibility(View.GONE);
        } else {
            tvCount.setText(count);
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(int position, TravelTalentData data) {
        fivAuthor.setImageUrl(data.authorPic);
        fivV.setImageUrl(data.authorVPic);
        tvAuthor.setText(data.authorNick);
        fivAuthorTitle.setImageUrl(data.authorTitlePic);
        // The rows do not depend on each other. For example, fansCount "12" with notesCount ""
        // shows the fans row and hides the notes row. The travels row follows its own value.
        setViewByCount(vFans, tvFans, data.fansCount);
        setViewByCount(vNotes, tvNotes, data.notesCount);
        setViewByCount(vTravels, tvTravels, data.travelsCount);

        TrackArgs.trackExposure(data.cardTrackArgs, itemView);
        // This replaces any listener from a previous bind. A null listener leaves the card without
        // a click handler.
        itemView.setOnClickListener(data.listener);
    }
}
