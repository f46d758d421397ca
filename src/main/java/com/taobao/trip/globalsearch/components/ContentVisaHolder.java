/*
 * Binds a visa result card made of a title and a flowing row of tag labels. The constructor
 * attaches one TagAdapter to the tag view, and each bind hands the data's tag strings to that
 * adapter. The tag view then calls getView for each label, and getView either builds a styled
 * TextView or rebinds a view it is offered for reuse.
 */
package com.taobao.trip.globalsearch.components;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.BaseTagAdapter;
import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.ContentVisaData;

/*
搜索结果类型为签证的卡片
 */
public class ContentVisaHolder extends BaseViewHolder<ContentVisaData> {

    private TextView tvTitle;
    private FilggyAutoTagView tagView;

    /**
     * The adapter is kept as a field so each bind only swaps its data instead of creating a new
     * adapter.
     */
    private TagAdapter tagAdapter;

    public ContentVisaHolder(View view) {
        super(view);
        tvTitle = view.findViewById(R.id.tv_global_search_result_visa_title);
        tagView = view.findViewById(R.id.fatv_global_search_result_visa_tags);
        tagAdapter = new TagAdapter(view.getContext());
        tagView.setAdapter(tagAdapter);
    }

    @Override
    public void onBindViewHolder(int position, ContentVisaData data) {
        tvTitle.setText(data.title);
        tagAdapter.setDatas(data.tags);
        TrackArgs.trackExposure(data.cardTrackArgs, itemView);
        itemView.setOnClickListener(data.listener);
    }

    /**
     * Holds a label's TextView and is stored as that view's tag, so a reused view can be rebound
     * without looking anything up.
     */
    private static class TagViewHolder {
        TextView tvTag;

        public void onBind(String text) {
            tvTag.setText(text);
        }
    }

    private static class TagAdapter extends BaseTagAdapter<String> {

        /**
         * Holds the 2 dp horizontal padding in pixels, computed once for each adapter.
         */
        final int padding = UIUtils.dip2px(2f);

        public TagAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(View convertView, int position, View parent) {
            TagViewHolder holder;
            // When there is no view to reuse, this builds a 16 dp high centered label with the
            // visa background, a fixed text color and 11 dp text.
            if (convertView == null) {
                holder = new TagViewHolder();
                holder.tvTag = new TextView(parent.getContext());
                holder.tvTag.setBackgroundResource(R.drawable.global_search_result_visa_label_bg);
                holder.tvTag.setHeight(UIUtils.dip2px(16f));
                holder.tvTag.setGravity(Gravity.CENTER);
                holder.tvTag.setPadding(padding, 0, padding, 0);
                holder.tvTag.setTextColor(0xFFFCA500);
                holder.tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                // Storing the holder as the tag is what allows the else branch to cast it back.
                // The returned view is the TextView itself, with no wrapping layout.
                holder.tvTag.setTag(holder);
                convertView = holder.tvTag;
            } else {
                holder = (TagViewHolder) convertView.getTag();
            }
            holder.onBind(getItem(position));
            return convertView;
        }
    }
}
