/*
 * Horizontally scrolling strip of tabs, one per StrategyHeaderData, each showing an icon and a
 * label. setItems rebuilds the tabs and tags each one with its businessName. A tap is tracked and
 * selects its tab, while selectItem selects a tab by name from code. Both go through
 * selectNewItem, which keeps at most one tab selected, scrolls it toward the centre, and notifies
 * the listener only for taps.
 */
package com.taobao.trip.globalsearch.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.local.StrategyHeaderData;

import java.util.ArrayList;
import java.util.List;

public class StrategyHeaderLayout extends HorizontalScrollView {

    private LinearLayout containerLayout;
    private List<StrategyHeaderData> items;
    /**
     * Holds the tabs in the same order as items, so both lists share indexes; it is rebuilt on
     * each setItems.
     */
    private List<ItemLayout> itemLayouts = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;

    public StrategyHeaderLayout(Context context) {
        super(context);
        init();
    }

    public StrategyHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        containerLayout = new LinearLayout(getContext());
        containerLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(containerLayout, layoutParams);
    }

    private void selectNewItem(View view, boolean notifyItemSelectedEvt) {
        // A tab that is already selected is left alone: there is no scroll and no listener call.
        if (!view.isSelected()) {
            for (View item : itemLayouts) {
                if (item != view && item.isSelected()) {
                    item.setSelected(false);
                }
            }
            view.setSelected(true);
            // 滚动
            int x = 0;
            // Sums the widths of the tabs to the left of the chosen one to get its left edge.
            for (View item : itemLayouts) {
                if (item == view) {
                    break;
                }
                x += item.getWidth();
            }
            // Centres the tab: with widths 100, 120 and 80 and a strip 200 wide, the third tab
            // gives 220 + 40 - 100 = 160. A result below 0, as for a first tab, is clamped to 0;
            // before layout all widths are 0, so x is 0.
            x += view.getWidth() / 2 - getWidth() / 2;
            x = x < 0 ? 0 : x;
            smoothScrollTo(x, 0);

            if (notifyItemSelectedEvt && onItemSelectedListener != null) {
                // The tag is the item's businessName, set in setItems.
                onItemSelectedListener.onItemSelected(view.getTag().toString());
            }
        }
    }

    public void setItems(final List<StrategyHeaderData> items) {
        this.items = items;
        // Old tabs are discarded before rebuilding; a null or empty list leaves the strip empty.
        containerLayout.removeAllViews();
        itemLayouts.clear();

        if (items != null && items.size() > 0) {
            for (final StrategyHeaderData item : items) {
                final ItemLayout itemLayout = new ItemLayout(getContext());
                itemLayout.setTag(item.businessName);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                containerLayout.addView(itemLayout, params);
                itemLayouts.add(itemLayout);
                // bindData runs on a new, unselected tab, so it shows the unselected icon and
                // style.
                itemLayout.bindData(item);
                itemLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the tap as a tracking event keyed on the item's businessName
                        // before selecting the tab.
                        TripUserTrack.getInstance().uploadClickProps(v, "content", null,
                                TrackArgs.getSpmWithSpmCD("content", item.businessName));
                        selectNewItem(v, true);
                    }
                });
            }
        }
    }

    public void selectItem(String businessName) {
        if (businessName == null) {
            return;
        }

        if (items != null) {
            for (int index = 0; index < items.size(); index ++) {
                // Matches the first item with that businessName and selects the tab at the same
                // index.
                if (items.get(index).businessName.equals(businessName)) {
                    selectNewItem(itemLayouts.get(index), false);
                    return;
                }
            }
            // A name that matches no item falls back to the first tab.
            if (!itemLayouts.isEmpty()) {
                selectNewItem(itemLayouts.get(0), false);
            }
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }


    /**
     * Tab view with a 15dp icon and 15dp text, re-rendered whenever its selected state changes.
     */
    private static class ItemLayout extends LinearLayout {

        private TextView textView;
        private ZenvelixImageView iconView;
        private StrategyHeaderData data;

        public ItemLayout(Context context) {
            super(context);
            init();
        }

        private void init() {
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            int padding = UIUtils.dip2px(12);
            setPadding(padding, 0, padding, 0);

            iconView = new ZenvelixImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams layoutParams = new LayoutParams(UIUtils.dip2px(15), UIUtils.dip2px(15));
            layoutParams.rightMargin = UIUtils.dip2px(6);
            addView(iconView, layoutParams);

            textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setTextColor(0xFF333333);
            addView(textView);
        }

        public void bindData(StrategyHeaderData data) {
            this.data = data;

            if (data != null) {
                setView(data);
            }
        }

        private void setView(StrategyHeaderData data) {
            textView.setText(data.text);
            // A selected tab gets a pale yellow background, selectIcon and bold text; an
            // unselected tab gets a clear background, icon and normal weight.
            if (isSelected()) {
                setBackgroundColor(0xFFFFF7D4);
                iconView.setImageUrl(data.selectIcon);
                textView.getPaint().setFakeBoldText(true);
            } else {
                setBackgroundColor(0);
                iconView.setImageUrl(data.icon);
                textView.getPaint().setFakeBoldText(false);
            }
        }

        @Override
        public void setSelected(boolean selected) {
            // Re-rendering only on a real change avoids reloading the icon when the same state is
            // set again.
            if (isSelected() != selected) {
                super.setSelected(selected);
                if (data != null) {
                    setView(data);
                }
            }
        }
    }

    /**
     * Receives the businessName of the tab the user tapped.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(String data);
    }
}
