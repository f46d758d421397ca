/*
 * Binds a visa guide result card that shows up to two guide entries side by side, each in its own
 * sub-layout wrapped by the nested ViewHolder. The adapter calls onBindViewHolder with the card's
 * data. The first list entry fills the left slot and the second, if present, fills the right slot.
 * Each slot sets its image, texts, exposure tracking and a click handler that reports a click
 * event and then opens the entry's jump URL.
 */
package com.taobao.trip.globalsearch.components;

import android.view.View;
import android.widget.TextView;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.VisaGuideData;
import com.taobao.trip.globalsearch.utils.OpenPageUtil;
import com.taobao.trip.globalsearch.widgets.SkipAutoSizeImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisaGuideHolder extends BaseViewHolder<VisaGuideData> {

    private static final String TAG = VisaGuideHolder.class.getSimpleName();

    private ViewHolder mLeftViewHolder;

    private ViewHolder mRightViewHolder;

    public VisaGuideHolder(View itemView) {
        super(itemView);
        mLeftViewHolder = new ViewHolder(itemView
                .findViewById(R.id.global_search_result_visa_guide_item_left_layout));
        mRightViewHolder = new ViewHolder(itemView
                .findViewById(R.id.global_search_result_visa_guide_item_right_layout));
    }

    @Override
    public void onBindViewHolder(int position, VisaGuideData data) {
        // Null data and a null list both count as zero entries, so the whole card is hidden
        // instead of throwing.
        List<VisaGuideData.VisaGuideInfo> visaGuideInfos = data == null ? null : data.guideInfoList;
        int visaGuideCount = visaGuideInfos == null ? 0 : visaGuideInfos.size();
        if (visaGuideCount > 0) {
            this.itemView.setVisibility(View.VISIBLE);
            mLeftViewHolder.bindData("left", visaGuideInfos.get(0));
            // With exactly one entry, null goes to the right slot, and bindData then hides that
            // half; entries past the second are never shown.
            final VisaGuideData.VisaGuideInfo rightInfo = visaGuideCount > 1 ? visaGuideInfos.get(1) : null;
            mRightViewHolder.bindData("right", rightInfo);
        } else {
            this.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps one half of the card; both halves look up the same child view IDs and differ only in
     * the parent layout passed in.
     */
    private static class ViewHolder {
        private View itemView;

        private SkipAutoSizeImageView iconView;

        private TextView titleView;

        private TextView subtitleView;

        private ViewHolder(View itemView) {
            this.itemView = itemView;
            this.iconView = (SkipAutoSizeImageView) itemView
                    .findViewById(R.id.global_search_result_visa_guide_icon);
            // Placeholder shown while the image URL loads or when none is given.
            this.iconView.setPlaceHoldImageResId(R.drawable.ic_global_search_default_pic_222x222);
            this.titleView = (TextView) itemView.findViewById(R.id.global_search_result_visa_guide_title);
            this.subtitleView = (TextView) itemView.findViewById(R.id.global_search_result_visa_guide_subtitle);
        }

        /**
         * The from label is not used.
         */
        private void bindData(String from, final VisaGuideData.VisaGuideInfo data) {
            if (data != null) {
                // Visibility is set again here because a recycled holder may have hidden this slot
                // for an earlier item with only one entry.
                itemView.setVisibility(View.VISIBLE);
                this.iconView.setImageUrl(data.imgUrl);
                this.titleView.setText(data.title);
                this.subtitleView.setText(data.subtitle);
                TrackArgs.trackExposure(data.trackArgs, itemView);
                itemView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Failures in click tracking are logged and swallowed, so the page below
                        // still opens.
                        try {
                            if (data.trackArgs != null) {
                                // Sends the jump URL with the click event; uploadClickProps merges
                                // the entry's own tracking args into this same map.
                                Map<String, String> args = new HashMap<>(1);
                                args.put("url", data.jumpUrl);
                                data.trackArgs.uploadClickProps(v, args);
                            }
                        } catch (Throwable e) {
                            TLog.w(TAG, e);
                        }
                        OpenPageUtil.openValidUrlCenter(v.getContext(), data.jumpUrl);
                    }
                });
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }

}
