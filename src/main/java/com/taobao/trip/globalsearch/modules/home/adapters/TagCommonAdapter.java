/*
 * Builds tag views for a wrapping tag view from TagCommonData. Each tag layout is inflated once,
 * and its child views are cached in a ViewHolder stored as the view's tag. On every getView the
 * tag is then sized, tracked, given a click handler and bound. itemWidth, which callers set before
 * the data, switches between fixed-width tags with 5 dp padding and content-wrapped tags with 15
 * dp padding. A click reports the position and data to a TagItemClickListener, and anything the
 * listener throws is logged as a warning instead of propagated.
 */
package com.taobao.trip.globalsearch.modules.home.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.BaseTagAdapter;
import com.zenvelix.commonui.utils.UIDataTools;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.home.data.HomeTrack;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;

public class TagCommonAdapter extends BaseTagAdapter<TagCommonData> {

    private static final String TAG = TagCommonAdapter.class.getSimpleName();

    /**
     * Defaults to WRAP_CONTENT, a negative constant, so tags wrap until a positive width is set.
     */
    private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private TagItemClickListener listener;
    /**
     * Converted from dp to pixels in the constructor; equallyPadding is 5 dp for fixed-width tags,
     * and defaultPdding is 15 dp for wrapped tags.
     */
    private int equallyPadding;
    private int defaultPdding;
    public TagCommonAdapter(Context context) {
        super(context);
        defaultPdding = UIDataTools.dip2px(context, 15);
        equallyPadding = UIDataTools.dip2px(context, 5);
    }

    public void setItemWidth(int iWidth) {
        itemWidth = iWidth;
    }

    public void setListener(TagItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(View reUseView, final int position, View parent) {
        ViewHolder holder;
        if(reUseView == null){
            reUseView = mInflater.inflate(R.layout.global_search_home_common_tag_item_layout, null);
            holder = new ViewHolder();
            holder.view = reUseView.findViewById(R.id.global_search_home_common_tag_item_layout);
            holder.mTvInfo = (TextView) reUseView.findViewById(R.id.global_search_home_common_tag_item_title);
            holder.mTvDesc = (TextView) reUseView.findViewById(R.id.global_search_home_common_tag_item_desc);
            reUseView.setTag(holder);
        }else{
            holder = (ViewHolder) reUseView.getTag();
        }
        // Both branches set the padding and the width, so a reused view never keeps the previous
        // tag's sizing. Only the fixed-width branch creates layout params when none exist; the
        // wrap branch changes existing params and leaves absent ones absent.
        if (itemWidth > 0) {
            holder.view.setPadding(equallyPadding, 0, equallyPadding, 0);
            ViewGroup.LayoutParams p = holder.view.getLayoutParams();
            if (p == null) {
                p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            p.width = itemWidth;
            holder.view.setLayoutParams(p);
        } else {
            holder.view.setPadding(defaultPdding, 0, defaultPdding, 0);
            ViewGroup.LayoutParams p = holder.view.getLayoutParams();
            if (p != null) {
                p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.view.setLayoutParams(p);
            }
        }
        final TagCommonData data = getItem(position);
        // Exposure is tracked only when the data has tracking arguments and asks for exposure.
        // History tags first get their SPM D point rebuilt from the current position, so the
        // reported position follows where the tag is shown now.
        if (data.trackArgs != null && data.needExposure) {
            if (data.isHistory) {
                data.trackArgs.setSpmDPoint(HomeTrack.assembleHistoryTagSPMD(position));
            }
            TrackArgs.trackExposure(data.trackArgs, reUseView);
        }
        // The position and data are captured for each bind, but the listener field is read only
        // when the click happens.
        reUseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Any Throwable from the listener is caught and logged with TLog.w, so a
                    // failing handler does not escape the click callback.
                    try {
                        listener.onItemClick(v, position, data);
                    }catch(Throwable e) {
                        TLog.w(TAG, e);
                    }
                }
            }
        });
        holder.onBind(data);
        return reUseView;
    }

    /**
     * Binds the title, chooses the highlighted or normal background from the data's flag, and
     * shows the description only when it is present.
     */
    class ViewHolder{
        View view;
        TextView mTvInfo;
        TextView mTvDesc;
        public void onBind(TagCommonData data) {
            mTvInfo.setText(data.getTitle());
            // 设置是否高亮背景
            if (data.isHighlight()) {
                view.setBackgroundResource(R.drawable.global_search_tag_high_light_bg);
            } else {
                view.setBackgroundResource(R.drawable.global_search_tag_normal_bg);
            }

            // The description is collapsed when it is null or empty, so a reused tag never shows
            // the previous tag's description.
            if (!TextUtils.isEmpty(data.getDesc())) {
                mTvDesc.setVisibility(View.VISIBLE);
                mTvDesc.setText(data.getDesc());
            } else {
                mTvDesc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the tag view, its position in the adapter and its data.
     */
    public interface TagItemClickListener {
        public void onItemClick(View view, int position, TagCommonData data);
    }
}
