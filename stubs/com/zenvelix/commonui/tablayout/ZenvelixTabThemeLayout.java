/**
 * Stand-in for the tab layout kit's ZenvelixTabThemeLayout: a tab row bound to a ViewPager, one
 * text tab per page, named by the adapter (ITabTextTheme.getTabText when the adapter implements
 * it, else getPageTitle). A tap switches the page unless the ITabClickListener consumes it, and
 * the selected tab follows the page. Theme colours tint the texts and the indicator (written from
 * this module's calls).
 */
package com.zenvelix.commonui.tablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zenvelix.commonui.tablayout.holder.ZenvelixBaseTabHolder;
import com.zenvelix.commonui.tablayout.holder.ZenvelixTabTextHolder;
import com.zenvelix.commonui.tablayout.impl.ITabTextTheme;

public class ZenvelixTabThemeLayout extends BaseTabLayout {

    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;

    private ViewPager mViewPager;
    private ViewPager mListenedPager;
    private PagerAdapter mObservedAdapter;

    /** Builds the tabs again when the pager's adapter changes. */
    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateTabs();
        }

        @Override
        public void onInvalidated() {
            populateTabs();
        }
    };
    private int mTextColor = DEFAULT_TEXT_COLOR;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            setIndicatorPosition(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public ZenvelixTabThemeLayout(Context context) {
        super(context);
    }

    public ZenvelixTabThemeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZenvelixTabThemeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Builds one tab per page of the pager's adapter and follows the pager's page. */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (mObservedAdapter != adapter) {
            if (mObservedAdapter != null) {
                mObservedAdapter.unregisterDataSetObserver(mAdapterObserver);
            }
            mObservedAdapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(mAdapterObserver);
            }
        }
        if (viewPager != null && mListenedPager != viewPager) {
            viewPager.addOnPageChangeListener(mPageListener);
            mListenedPager = viewPager;
        }
        populateTabs();
    }

    private void populateTabs() {
        removeAllTabs();
        ViewPager viewPager = mViewPager;
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            ZenvelixTabTextHolder holder = new ZenvelixTabTextHolder(getContext());
            CharSequence text;
            if (adapter instanceof ITabTextTheme) {
                ITabTextTheme theme = (ITabTextTheme) adapter;
                text = theme.getTabText(i);
                holder.showReadPoint(theme.showReadPoint(i));
            } else {
                text = adapter.getPageTitle(i);
            }
            holder.setText(text == null ? "" : text);
            holder.getContentView().setTextColor(mTextColor);
            Tab tab = newTab(holder.getRootView());
            tab.setTag(holder);
            addTab(tab);
        }
        selectTab(viewPager.getCurrentItem());
    }

    @Override
    protected void onTabChosen(int index) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index, true);
        }
        selectTab(index);
    }

    /** Tints every tab text with textColor; useWhiteIcon tells that the bar is dark. */
    public void setTabThemeData(int textColor, boolean useWhiteIcon) {
        mTextColor = textColor;
        for (int i = 0; i < getTabCount(); i++) {
            ZenvelixBaseTabHolder holder = ZenvelixBaseTabHolder.getDataFromTag(getTabAt(i));
            if (holder instanceof ZenvelixTabTextHolder) {
                ((ZenvelixTabTextHolder) holder).getContentView().setTextColor(textColor);
            }
        }
    }

    /** Colours the indicator ("#RRGGBB"); an empty or bad colour restores the default. */
    public void setThemeIndicatorColor(String color) {
        int value = DEFAULT_INDICATOR_COLOR;
        if (!TextUtils.isEmpty(color)) {
            try {
                value = Color.parseColor(color);
            } catch (IllegalArgumentException ignored) {
                // keep the default colour
            }
        }
        setSelectedIndicatorColor(value);
    }
}
