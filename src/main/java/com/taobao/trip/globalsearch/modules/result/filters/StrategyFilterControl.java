/*
 * Builds a vertical header made of a scrollable tab strip, a one-pixel divider and a shadow, and
 * keeps the tabs and the inherited recyclerView in step both ways. Picking a tab scrolls the list
 * to that business block, and scrolling the list selects the tab of the card just under the
 * header. Two flags stop each direction from triggering the other, and both are cleared when
 * scrolling goes idle. initView needs recyclerView to be set already. refreshData must run before
 * any tab pick or scroll, because those callbacks read mConverter.
 */
package com.taobao.trip.globalsearch.modules.result.filters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenvelix.commonui.widget.ZenvelixBarShadowView;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.modules.result.data.ResultDataConverter;
import com.taobao.trip.globalsearch.widgets.StrategyHeaderLayout;

public class StrategyFilterControl extends BaseFilterControl {
    private LinearLayout mLayout;
    private StrategyHeaderLayout headerLayout;
    /**
     * Number of adapter positions before the first card; card index equals adapter position minus
     * this.
     */
    private int headCount = 2;

    /**
     * True while a list scroll is driving tab selection, so onItemSelected doesn't scroll back.
     */
    private boolean recyclerViewScrolling;
    /**
     * True while a tab pick is driving the scroll, so onScrolled doesn't re-select a tab.
     */
    private boolean headerLocating;
    private ResultDataConverter mConverter;

    @Override
    public View getHostView(Context context) {
        initView(context);
        return mLayout;
    }

    private void initView(Context context) {
        if (mLayout == null) {
            mLayout = new LinearLayout(context);
            mLayout.setOrientation(LinearLayout.VERTICAL);
            mLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            headerLayout = new StrategyHeaderLayout(context);
            headerLayout.setBackgroundColor(Color.WHITE);
            headerLayout.setHorizontalScrollBarEnabled(false);
            headerLayout.setOnItemSelectedListener(new StrategyHeaderLayout.OnItemSelectedListener() {

                // Reused buffer for getLocationOnScreen, so no array is allocated on each pick.
                private int[] outLocation = new int[2];

                @Override
                public void onItemSelected(String businessName) {
                    if (!recyclerViewScrolling) {
                        // With no map or an unknown business name, the scroll goes to block 0.
                        Integer pos = mConverter.getBlockPosMap() == null ? null : mConverter.getBlockPosMap().get(businessName);
                        if (pos == null) {
                            pos = 0;
                        }
                        // Set before scrolling so the onScrolled calls this scroll causes leave
                        // the tab alone. The target is block pos plus headCount (block 3 gives
                        // position 5), offset by the header's screen bottom.
                        headerLocating = true;
                        // 带offset定位到头部下方
                        headerLayout.getLocationOnScreen(outLocation);
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(pos + headCount,
                                outLocation[1] + headerLayout.getHeight());
                    }
                }
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                private int[] outLocation = new int[2];
                // Probe distance below the header's bottom edge, so the card read is the one just
                // under the header.
                private int offset = UIUtils.dip2px(11);

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Going idle clears both flags set during the scroll.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        headerLocating = false;
                        recyclerViewScrolling = false;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Ignore callbacks with no movement.
                    if (dx != 0 || dy != 0) {
                        if (!headerLocating) {
                            headerLayout.getLocationOnScreen(outLocation);
                            View view = recyclerView.findChildViewUnder(0, outLocation[1] + headerLayout.getHeight() + offset);
                            int pos = recyclerView.getChildAdapterPosition(view);
                            // Turn the adapter position into a card index; position 4 gives card
                            // 2, and header rows clamp to card 0.
                            pos = pos - headCount;
                            if (pos < 0) {
                                pos = 0;
                            }
                            // With no cards, or a position past the card list, stop without
                            // changing the tab.
                            if (mConverter.getCardList() == null || pos >= mConverter.getCardList().size()) {
                                headerLocating = false;
                                return;
                            }
                            String businessName = mConverter.getCardList().get(pos).businessName;
                            // Set before selectItem, so that if selecting fires onItemSelected it
                            // skips scrolling the list.
                            recyclerViewScrolling = true;
                            headerLayout.selectItem(businessName);
                        }
                    }
                }
            });
            // Full-width tab strip, 50dp tall.
            LinearLayout.LayoutParams headerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(50));
            mLayout.addView(headerLayout, headerLP);
            View divider = new View(context);
            LinearLayout.LayoutParams dividerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            divider.setBackgroundColor(Color.parseColor("#F1F1F1"));
            mLayout.addView(divider, dividerLP);
            // The shadow starts fully transparent.
            shadowView = new ZenvelixBarShadowView(context);
            shadowView.setAlpha(0f);
            mLayout.addView(shadowView);
        }
    }

    @Override
    public void refreshData(Object o) {
        // Keep the converter for the scroll and pick callbacks, and select the first header item
        // by default. Otherwise only the tab strip hides, and mConverter keeps its earlier value.
        if (o != null && o instanceof ResultDataConverter) {
            mConverter = (ResultDataConverter) o;
            headerLayout.setItems(mConverter.getHeaderItems());
            if (mConverter.getHeaderItems() != null && mConverter.getHeaderItems().size() > 0) {
                headerLayout.selectItem(mConverter.getHeaderItems().get(0).businessName);
            }
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

}
