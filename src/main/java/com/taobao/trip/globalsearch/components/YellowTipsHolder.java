/*
 * Renders a dismissible tip banner in one of two styles. A styled (Spanned) title gets a marquee,
 * a white background, grey text and a visible divider line, while a plain title is ellipsized at
 * the end on a pale yellow background with amber text and no line. Its close button reports a
 * click and asks the owning BaseDataAdapter to drop the item at the bound position.
 */
package com.taobao.trip.globalsearch.components;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseDataAdapter;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.YellowTipsData;

public class YellowTipsHolder extends BaseViewHolder<YellowTipsData> {
    private View closeView;
    private TextView tvTitle;
    private View lineView;
    /**
     * Colors are parsed once per holder instead of on every bind.
     */
    private final int colorNormal = Color.parseColor("#FFFBEE");
    private final int colorSpecial = Color.parseColor("#FFFFFF");
    private final int textColorNormal = Color.parseColor("#C1874D");
    private final int textColorSpecial = Color.parseColor("#666666");

    public YellowTipsHolder(View view) {
        super(view);
        this.tvTitle = (TextView) view.findViewById(R.id.tv_global_search_result_yellow_tips_title);
        this.closeView = view.findViewById(R.id.tv_global_search_result_yellow_tips_close_view);
        this.lineView = view.findViewById(R.id.tv_global_search_result_yellow_tips_line);
    }

    @Override
    public void onBindViewHolder(final int position, YellowTipsData data) {

        // Both branches set ellipsize, text, color, background and line visibility, so a recycled
        // holder never keeps the other style's settings; data is used without a null check because
        // BaseDataAdapter binds only non-null data.
        if (data.titleSpanned != null) {
            this.tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            this.tvTitle.setText(data.titleSpanned);
            this.tvTitle.setTextColor(textColorSpecial);
            itemView.setBackgroundColor(colorSpecial);
            lineView.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            this.tvTitle.setText(data.title);
            this.tvTitle.setTextColor(textColorNormal);
            itemView.setBackgroundColor(colorNormal);
            lineView.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind and captures the position given at that bind;
        // removal uses this captured index.
        closeView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                TripUserTrack.getInstance().uploadClickProps(view, "yellow_tips", null, TrackArgs.getSpmWithSpmCD("Auctions", "Close"));
                // Removal happens only when BaseDataAdapter created this holder and set the
                // adapter; otherwise the click is only tracked.
                if (adapter != null && adapter instanceof BaseDataAdapter) {
                    ((BaseDataAdapter) adapter).removeData(position);
                }
            }
        });
    }
}
