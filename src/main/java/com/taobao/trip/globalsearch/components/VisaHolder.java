/*
 * Renders a visa search result card. The constructor finds the title text view and the wrapping
 * tag view, and attaches one TagAdapter for the life of the holder. Each bind sets the title,
 * passes the tag strings to that adapter and installs a click handler. On a click the handler
 * records card click tracking when it is present, uploads the link through ClickAddNet and then
 * opens the link as a page. TagAdapter builds each tag as a TextView styled in code and keeps its
 * TagViewHolder in the view's tag, so a reused view skips that setup.
 */
package com.taobao.trip.globalsearch.components;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.BaseTagAdapter;
import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.VisaData;
import com.taobao.trip.globalsearch.modules.result.data.net.ClickAddNet;
import com.taobao.trip.globalsearch.utils.OpenPageUtil;

public class VisaHolder extends BaseViewHolder<VisaData> {
    private TextView tvTitle;
    private FilggyAutoTagView tagView;

    /**
     * Created once in the constructor and kept for every later bind; onBindViewHolder only
     * replaces its data.
     */
    private TagAdapter tagAdapter;

    public VisaHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_global_search_result_visa_title);
        tagView = (FilggyAutoTagView) itemView.findViewById(R.id.fatv_global_search_result_visa_tags);
        tagAdapter = new TagAdapter(itemView.getContext());
        tagView.setAdapter(tagAdapter);
    }

    @Override
    public void onBindViewHolder(int position, final VisaData item) {
        tvTitle.setText(item.title);
        tagAdapter.setDatas(item.tags);
        // Exposure is reported only when the bound item carries tracking arguments.
        if (item.cardTrackArgs != null) {
            TrackArgs.trackExposure(item.cardTrackArgs, itemView);
        }
        // A new listener is set on each bind, so a click acts on the item bound now and not on one
        // from an earlier position of this recycled view.
        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (item.cardTrackArgs != null) {
                    item.cardTrackArgs.uploadClickProps(v);
                }
                ClickAddNet.uploadUrlParam(item.link);
                OpenPageUtil.openValidUrlCenter(v.getContext(), item.link);
            }
        });
    }

    private static class TagAdapter extends BaseTagAdapter<String> {
        /**
         * Two dp converted to pixels once per adapter instance, for example about 6 px at a
         * density of 3, used as each tag's left and right padding.
         */
        final int padding = UIUtils.dip2px(2);
        public TagAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(View reUseView, int position, View parent) {
            TagViewHolder holder;
            // A null reuse view means the tag must be built from scratch; its holder is stored
            // with setTag so that the else branch can get it back on reuse.
            if (reUseView == null) {
                holder = new TagViewHolder();
                holder.tvTag = new TextView(parent.getContext());
                holder.tvTag.setBackgroundResource(R.drawable.global_search_result_visa_label_bg);
                holder.tvTag.setHeight(UIUtils.dip2px(16));
                holder.tvTag.setGravity(Gravity.CENTER);
                holder.tvTag.setPadding(padding, 0, padding, 0);
                // Opaque ARGB text colour, since the alpha byte is FF.
                holder.tvTag.setTextColor(0xFFFCA500);
                holder.tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                holder.tvTag.setTag(holder);
                reUseView = holder.tvTag;
            } else {
                holder = (TagViewHolder) reUseView.getTag();
            }
            String data = getItem(position);
            holder.onBind(data);
            return reUseView;
        }
    }

    /**
     * Holds the single TextView that forms a tag, so a rebind only changes its text.
     */
    private static class TagViewHolder {
        TextView tvTag;
        public void onBind(String data) {
            tvTag.setText(data);
        }
    }
}
