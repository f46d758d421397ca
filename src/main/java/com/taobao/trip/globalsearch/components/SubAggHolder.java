/*
 * Renders a filter strip of SubAggItemData in one of two modes chosen on each bind. The equable
 * mode shows up to two icon tiles that share the width equally; these tiles are built in code
 * inside mEquableLayout. The other mode is a horizontally scrolling RecyclerView fed by the inner
 * ContentAdapter. onBindViewHolder keeps the current SubAggData in mSubAggData, shows one
 * container and hides the other, then delegates to bindEquableTypeData or to the adapter. In both
 * modes a tile click toggles the item's isSelect, triggers a rebind through notifyDataSetChanged,
 * marks mSubAggData.isChange and reports the item to its OnSubAggSelectListener.
 */
package com.taobao.trip.globalsearch.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.SubAggData;
import com.taobao.trip.globalsearch.widgets.SkipAutoSizeImageView;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选区域viewholder
 */

public class SubAggHolder extends BaseViewHolder<SubAggData> {

    private final static String TAG = SubAggHolder.class.getSimpleName();

    /**
     * Kept as a field so that click listeners created during binding read the data bound at click
     * time when they set isChange.
     */
    private SubAggData mSubAggData;
    private RecyclerView mContentRecyclerView;
    private ContentAdapter mContentAdapter;
    /**
     * Extra padding in px (12dp) before the first and after the last scrolling tile, on top of the
     * 9dp gaps added by SpaceItemDecoration.
     */
    private final int FIRST_LAST_SPACE;
    private LinearLayout mEquableLayout;

    /**
     * Upper bound on equable tiles; data items at this index or beyond are never shown in equable
     * mode.
     */
    private final static int EQUABLE_TYPE_MAX_SIZE = 2;
    private List<IconViewHolder> mEquableViewHolders;

    public SubAggHolder(View itemView) {
        super(itemView);

        mContentRecyclerView = itemView.findViewById(R.id.global_search_result_sub_agg_list);
        mContentRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mContentAdapter = new ContentAdapter();
        mContentRecyclerView.setAdapter(mContentAdapter);
        mContentRecyclerView.addItemDecoration(new SpaceItemDecoration(UIUtils.dip2px(9)));
        FIRST_LAST_SPACE = UIUtils.dip2px(12);

        mEquableLayout = itemView.findViewById(R.id.global_search_result_sub_agg_extra_layout);
    }

    @Override
    public void onBindViewHolder(int position, SubAggData subAggData) {
        mSubAggData = subAggData;
        if (subAggData != null) {
            itemView.setVisibility(View.VISIBLE);
            if (subAggData.isEquableType) {
                // 显示默认平铺等分布局
                mEquableLayout.setVisibility(View.VISIBLE);
                mContentRecyclerView.setVisibility(View.GONE);
                // The equable views are created lazily on the first equable bind and reused for
                // every later equable bind of this holder, even after it has switched through the
                // scrolling mode.
                if (mEquableViewHolders == null) {
                    addEquableTypeViews(itemView.getContext());
                }
                bindEquableTypeData(subAggData.dataList);
            } else {
                // 显示横向滚动布局
                mEquableLayout.setVisibility(View.GONE);
                mContentRecyclerView.setVisibility(View.VISIBLE);
                // The adapter only stores the list reference and the flag; notifyDataSetChanged is
                // what makes the RecyclerView rebind with them.
                mContentAdapter.setItems(subAggData.dataList);
                mContentAdapter.setSmallType(subAggData.isSmallType);
                mContentAdapter.notifyDataSetChanged();
            }
        } else {
            itemView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds EQUABLE_TYPE_MAX_SIZE tiles, each a FrameLayout holding a 14dp-high centred icon and
     * a right-aligned icon-font glyph 12dp from the edge. Tiles get width 0 and weight 1, so they
     * split mEquableLayout evenly. Every tile after the first gets a 6dp left margin.
     * removeAllViews runs first so the holder list matches the container's children one to one.
     */
    private void addEquableTypeViews(Context context) {
        mEquableLayout.removeAllViews();
        mEquableViewHolders = new ArrayList<>(EQUABLE_TYPE_MAX_SIZE);
        final int iconHeight = UIUtils.dip2px(14);
        final int itemHorizontalMargin = UIUtils.dip2px(6);
        final int rightDisableTextSize = UIUtils.dip2px(4);
        final int rightDisableTextPadding = UIUtils.dip2px(12);
        for (int ii = 0; ii < EQUABLE_TYPE_MAX_SIZE; ii++) {
            IconViewHolder iconViewHolder = new IconViewHolder();
            iconViewHolder.layout = new FrameLayout(context);
            iconViewHolder.iconView = new SkipAutoSizeImageView(context);
            iconViewHolder.iconView.setPlaceHoldImageResId(R.drawable.transparent);
            iconViewHolder.disableView = new IconFontTextView(context);
            // The glyph starts transparent; bindEquableTypeData gives it data.disableColor only
            // while the item is selected.
            iconViewHolder.disableView.setTextColor(Color.TRANSPARENT);
            iconViewHolder.disableView.setTextSize(rightDisableTextSize);
            iconViewHolder.disableView.setText(R.string.icon_guanbijiantou);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, iconHeight);
            layoutParams.gravity = Gravity.CENTER;
            iconViewHolder.layout.addView(iconViewHolder.iconView, layoutParams);

            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            layoutParams.rightMargin = rightDisableTextPadding;
            iconViewHolder.layout.addView(iconViewHolder.disableView, layoutParams);

            LinearLayout.LayoutParams equableLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            equableLayoutParams.weight = 1;
            if (ii > 0) {
                equableLayoutParams.leftMargin = itemHorizontalMargin;
            }
            mEquableLayout.addView(iconViewHolder.layout, equableLayoutParams);
            mEquableViewHolders.add(iconViewHolder);
        }
    }

    /**
     * Binds each prebuilt tile to the item at the same index, hides tiles that have no item, and
     * hides the whole container when the list is null or empty; addEquableTypeViews must have run
     * first.
     */
    private void bindEquableTypeData(List<SubAggData.SubAggItemData> dataList) {
        int count = dataList != null ? dataList.size() : 0;
        if (count > 0) {
            mEquableLayout.setVisibility(View.VISIBLE);
            final int viewHolderSize = mEquableViewHolders.size();
            for (int ii = 0; ii < viewHolderSize; ii++) {
                final IconViewHolder iconViewHolder = mEquableViewHolders.get(ii);
                // Example: with one item, tile 0 is bound and tile 1 goes GONE, so with weight 1
                // the single tile takes the full width; with three items, only the first two are
                // shown.
                if (ii < count) {
                    final SubAggData.SubAggItemData data = dataList.get(ii);
                    // Copied into a final local so the click listener reports this tile's index.
                    final int index = ii;
                    iconViewHolder.layout.setVisibility(View.VISIBLE);
                    final GradientDrawable bgd = data.isSelect ? data.selectBg : data.normalBg;
                    // Selection picks selectBg or normalBg; if the chosen one is null, the
                    // transparent resource is applied so a recycled tile does not keep the
                    // previous item's background.
                    if (bgd == null) {
                        iconViewHolder.layout.setBackgroundResource(R.drawable.trans_bg);
                    } else {
                        iconViewHolder.layout.setBackgroundDrawable(bgd);
                    }

                    iconViewHolder.iconView.succListener(new IPhenixListener<SuccPhenixEvent>() {
                        @Override
                        public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                            if (succPhenixEvent.a() != null && !succPhenixEvent.f()) {
                                // A result that is not a BitmapDrawable, or a zero intrinsic
                                // height, throws here; the exception is caught and logged and the
                                // icon width is left unchanged.
                                try {
                                    final BitmapDrawable bitmapDrawable = (BitmapDrawable) succPhenixEvent.a();
                                    // The width keeps the image's aspect ratio at the view's
                                    // measured height: a 42 px tall view with a 200x100 image
                                    // gives 42 * 200 / 100 = 84 px.
                                    final int width = iconViewHolder.iconView.getMeasuredHeight() * bitmapDrawable.getIntrinsicWidth() / bitmapDrawable.getIntrinsicHeight();
                                    iconViewHolder.iconView.getLayoutParams().width = width;
                                } catch (Throwable e) {
                                    TLog.w(TAG, e);
                                }
                            }
                            return false;
                        }
                    });
                    // A selected tile shows the glyph in disableColor and loads selectIcon; an
                    // unselected tile hides the glyph and loads icon.
                    if (data.isSelect) {
                        iconViewHolder.disableView.setVisibility(View.VISIBLE);
                        iconViewHolder.disableView.setTextColor(data.disableColor);
                        iconViewHolder.iconView.setImageUrl(data.selectIcon);
                    } else {
                        iconViewHolder.disableView.setVisibility(View.GONE);
                        iconViewHolder.iconView.setImageUrl(data.icon);
                    }

                    iconViewHolder.layout.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            if (data.cardTrackArgs != null) {
                                data.cardTrackArgs.uploadClickProps(v);
                            }
                            // isSelect is flipped on the shared data object before the refresh, so
                            // the rebind draws the new state.
                            data.isSelect = !data.isSelect;
                            SubAggHolder.this.adapter.notifyDataSetChanged();

                            // isChange is set and the listener is called only when both the item's
                            // listener and mSubAggData are non-null.
                            if (data.subAggSelectListener != null && mSubAggData != null) {
                                mSubAggData.isChange = true;
                                data.subAggSelectListener.onSubAggSelectChange(v, index, data);
                            }
                        }
                    });
                } else {
                    iconViewHolder.layout.setVisibility(View.GONE);
                }
            }
        } else {
            // 隐藏默认布局
            mEquableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds mSpace as a left offset to every item except adapter position 0, giving gaps between
     * tiles but none before the first.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int mSpace;

        public SpaceItemDecoration(int space) {
            mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = mSpace;
            }
        }
    }

    /**
     * Holds a list reference and the small flag set by SubAggHolder.onBindViewHolder; getItemCount
     * treats a null list as empty.
     */
    private class ContentAdapter extends RecyclerView.Adapter<ContentHolder> {

        private List<SubAggData.SubAggItemData> items;
        private boolean isSmallType = false;
        private final int SMALL_HEIGHT = UIUtils.dip2px(27);
        private final int BIG_HEIGHT = UIUtils.dip2px(40);

        public void setItems(List<SubAggData.SubAggItemData> items) {
            this.items = items;
        }

        public void setSmallType(boolean smallType) {
            isSmallType = smallType;
        }

        @Override
        public ContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(),
                    R.layout.global_search_result_filter_sub_agg_tag_item_layout, null);
            return new ContentHolder(view);
        }

        @Override
        public void onBindViewHolder(ContentHolder holder, int position) {
            // Position 0 gets left padding, the last position gets right padding and the others
            // get none; the reset to zero matters because views are recycled. With a single item
            // only the first branch runs, so it gets left padding only.
            if (position == 0) {
                holder.itemView.setPadding(FIRST_LAST_SPACE, 0, 0, 0);
            } else if (position == getItemCount() - 1) {
                holder.itemView.setPadding(0, 0, FIRST_LAST_SPACE, 0);
            } else {
                holder.itemView.setPadding(0, 0, 0, 0);
            }
            SubAggData.SubAggItemData data = items.get(position);
            String subTitle = data.subTitle;
            // Small mode uses the 27dp height and drops the subtitle by passing null to
            // bindTextData; normal mode uses 40dp and keeps the subtitle.
            if (isSmallType) {
                holder.itemLayout.getLayoutParams().height = SMALL_HEIGHT;
                subTitle = null;
            } else {
                holder.itemLayout.getLayoutParams().height = BIG_HEIGHT;
            }
            // A non-empty title wins over the icon; an item with neither is hidden with GONE.
            if (!TextUtils.isEmpty(data.title)) {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                holder.title.setText(data.title);
                bindTextData(holder.subTitle, subTitle);
            } else if (!TextUtils.isEmpty(data.icon)) {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.titleLayout.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                // This uses the same aspect-ratio sizing as the equable tiles: width = measured
                // height * intrinsic width / intrinsic height, with failures logged.
                holder.iconView.succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        if (succPhenixEvent.a() != null && !succPhenixEvent.f()) {
                            try {
                                final BitmapDrawable bitmapDrawable = (BitmapDrawable) succPhenixEvent.a();
                                final int width = holder.iconView.getMeasuredHeight() * bitmapDrawable.getIntrinsicWidth() / bitmapDrawable.getIntrinsicHeight();
                                holder.iconView.getLayoutParams().width = width;
                            } catch (Throwable e) {
                                TLog.w(TAG, e);
                            }
                        }
                        return false;
                    }
                });
                holder.iconView.setImageUrl(data.icon);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }

            // A selected item shows the tag view on the highlight background; otherwise the tag is
            // hidden and the normal background is used.
            if (data.isSelect) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.view.setBackgroundResource(R.drawable.global_search_sub_agg_tag_high_light_bg);
            } else {
                holder.tag.setVisibility(View.GONE);
                holder.view.setBackgroundResource(R.drawable.global_search_sub_agg_tag_normal_bg);
            }
            TrackArgs.trackExposure(data.cardTrackArgs, itemView);
            // This follows the same order as the equable tiles: toggle isSelect, refresh the whole
            // adapter, then mark isChange and notify the listener with this position.
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (data.cardTrackArgs != null) {
                        data.cardTrackArgs.uploadClickProps(v);
                    }
                    data.isSelect = !data.isSelect;
                    notifyDataSetChanged();

                    if (data.subAggSelectListener != null && mSubAggData != null) {
                        mSubAggData.isChange = true;
                        data.subAggSelectListener.onSubAggSelectChange(v, position, data);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }

    private class ContentHolder extends RecyclerView.ViewHolder {

        private View view;
        private View itemLayout;
        private SkipAutoSizeImageView iconView;
        private View titleLayout;
        private TextView title;
        private TextView subTitle;
        private View tag;

        @SuppressLint("WrongViewCast")
        public ContentHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.global_search_result_filter_sub_agg_tag_item_layout);
            itemLayout = itemView.findViewById(R.id.global_search_result_filter_sub_agg_item_layout);
            iconView = itemView.findViewById(R.id.global_search_result_filter_sub_agg_tag_item_icon);
            iconView.setPhenixOptions(new PhenixOptions().a(false));
            titleLayout = itemView.findViewById(R.id.global_search_result_filter_sub_agg_tag_item_text_layout);
            title = itemView.findViewById(R.id.global_search_result_filter_sub_agg_tag_item_text);
            subTitle = itemView.findViewById(R.id.global_search_result_filter_sub_agg_tag_item_desc);
            tag = itemView.findViewById(R.id.global_search_result_filter_sub_agg_tag_item_select_tag);
        }

    }

    /**
     * A plain view bundle for one equable tile, filled by addEquableTypeViews.
     */
    private static class IconViewHolder {

        FrameLayout layout;
        SkipAutoSizeImageView iconView;
        IconFontTextView disableView;
    }

    /**
     * Both click handlers in this class call it after the item's isSelect has already been
     * flipped, passing the clicked view, the item's index and its data.
     */
    public interface OnSubAggSelectListener {
        void onSubAggSelectChange(View v, int pos, SubAggData.SubAggItemData data);
    }
}
