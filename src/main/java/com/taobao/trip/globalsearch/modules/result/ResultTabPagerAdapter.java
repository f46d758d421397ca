/*
 * Backs a tab pager of search-result fragments, one ResultTabFragment per ResultTabData entry.
 * getItem builds each fragment on first use, gives it the current keyword, suggestion info and
 * scroller helper, and caches it under its index behind a soft reference. instantiateItem and
 * destroyItem add and remove those fragments and their views by hand. Callers set keyword, nav,
 * conditions, subAgg and suggestion info first, then call updateTabPage to push them into live
 * fragments. Data that arrives for the first tab before that tab exists is held and replayed once
 * the tab is created.
 */
package com.taobao.trip.globalsearch.modules.result;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.taobao.trip.globalsearch.modules.result.data.ResultDataConverter;
import com.taobao.trip.globalsearch.modules.result.data.local.ResultTabData;
import com.taobao.trip.globalsearch.widgets.scrollerhelper.IHideTop;
import com.taobao.trip.globalsearch.widgets.scrollerhelper.TopBarFollowScrollerHelper;

import java.lang.ref.SoftReference;
import java.util.List;

public class ResultTabPagerAdapter extends FragmentPagerAdapter {

    private List<ResultTabData> tabDataList;
    /**
     * Fragments by pager index. The soft references let memory pressure clear an entry, after
     * which getItem builds a new fragment for that index.
     */
    private SparseArray<SoftReference<ResultTabFragment>> mSubFragmentList = new SparseArray<>();
    private FragmentManager mFragmentManager;
    private ViewPager mViewPager;
    private TopBarFollowScrollerHelper scrollerHelper;
    private String keyword = null;
    private String mConditions = null;
    private String mSubAgg = null;
    /**
     * Nav of the one tab that should receive mConditions and mSubAgg. It is cleared after the
     * first fragment it matches, so those values reach a single tab.
     */
    private String mNav = null;
    private String mSugInfo = null;
    /**
     * Converter for the first tab, held while that tab does not yet exist. While it is held,
     * isRequestFaster is true, and tryToRefreshAuctionPage consumes both.
     */
    private ResultDataConverter mDataConverter;
    private boolean isRequestFaster = false;

    public ResultTabPagerAdapter(FragmentManager fm, ViewPager vp) {
        super(fm);
        mFragmentManager = fm;
        mViewPager = vp;
        // Every page callback goes through getItem, so a callback may build and cache a fragment
        // for a page that has not been instantiated yet.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Fragment fragment = null;
                // Near either end of a swipe the page that will settle in view is picked and its
                // top bar is shown again: above 0.8 the offset counts as on position + 1, below
                // 0.2 as back on position.
                if (positionOffset > 0.8f) {
                    fragment = getItem(position + 1);
                } else if (positionOffset < 0.2f) {
                    fragment = getItem(position);
                }
                if (fragment != null && fragment instanceof IHideTop) {
                    IHideTop hideTop = (IHideTop) fragment;
                    if (hideTop.getScrollerHelper() != null) {
                        hideTop.getScrollerHelper().smoothShowBar();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Shows the selected page's top bar, as onPageScrolled does near the end of a
                // swipe.
                Fragment fragment = getItem(position);
                if (fragment != null && fragment instanceof IHideTop) {
                    IHideTop hideTop = (IHideTop) fragment;
                    if (hideTop.getScrollerHelper() != null) {
                        hideTop.getScrollerHelper().smoothShowBar();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setDatas(List<ResultTabData> datas) {
        tabDataList = datas;
        // getCount now reads the new list, so the pager rebuilds its pages, while cached fragments
        // stay keyed by their old index.
        notifyDataSetChanged();
    }

    public void setScrollerHelper(TopBarFollowScrollerHelper helper) {
        scrollerHelper = helper;
    }

    /**
     * These setters only store values. Fragments built later read them in getItem, and existing
     * ones receive them through updateTabPage.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setConditions(String conditions) {
        this.mConditions = conditions;
    }

    public void setSubAgg(String subAgg) {
        this.mSubAgg = subAgg;
    }

    public void setSugInfo(String sugInfo) {
        this.mSugInfo = sugInfo;
    }

    public void setNav(String nav) {
        this.mNav = nav;
    }

    /**
     * Pushes keyword and suggestion info into every fragment still cached, then calls updateUI on
     * each. Fragments whose reference was cleared are skipped and get the values when getItem
     * rebuilds them.
     */
    public void updateTabPage() {
        if (mSubFragmentList != null) {
            int size = mSubFragmentList.size();

            for (int i = 0; i < size; i++) {
                SoftReference<ResultTabFragment> softReference = mSubFragmentList.valueAt(i);
                if (softReference != null && softReference.get() != null) {
                    ResultTabFragment tabFragment = softReference.get();
                    tabFragment.setKeyword(keyword);

                    // Only the tab whose nav matches the pending one takes conditions and subAgg,
                    // and clearing mNav makes this a one-time hand-off.
                    if (TextUtils.equals(mNav, tabFragment.getNav())) {
                        tabFragment.setConditions(mConditions);
                        tabFragment.setSubAgg(mSubAgg);
                        mNav = null; // reset
                    }
                    tabFragment.setSuginfo(mSugInfo);
                    tabFragment.updateUI();
                }
            }
        }
    }

    /**
     * Asks the tab currently shown to refresh its filter data. getItem may build that fragment
     * afresh if its cached reference was cleared.
     */
    public void updateSelectTagPage() {
        int currentIndex = mViewPager.getCurrentItem();
        Fragment currentFragment = getItem(currentIndex);
        if (currentFragment != null && currentFragment instanceof ResultTabFragment) {
            ResultTabFragment tabFragment = (ResultTabFragment)currentFragment;
            tabFragment.updateFilterData();
        }
    }

    @Override
    public Fragment getItem(int index) {
        // Returns the cached fragment for index, or builds one that gets its nav from tabDataList,
        // the stored keyword, suggestion info and helper, and conditions only when its nav equals
        // the pending mNav.
        Fragment fragment;
        SoftReference<ResultTabFragment> softReference = mSubFragmentList.get(index);
        if (softReference != null && softReference.get() != null) {
            fragment = softReference.get();
        } else {
            fragment = new ResultTabFragment();
            ((ResultTabFragment) fragment).setScrollerHelper(scrollerHelper);

            String nav = getNav(index);
            ((ResultTabFragment) fragment).setNav(nav);
            ((ResultTabFragment) fragment).setKeyword(keyword);
            ((ResultTabFragment) fragment).setSuginfo(mSugInfo);

            if (TextUtils.equals(nav, mNav)) {
                ((ResultTabFragment) fragment).setConditions(mConditions);
                ((ResultTabFragment) fragment).setSubAgg(mSubAgg);
                mNav = null; // reset
            }
            ((ResultTabFragment) fragment).setIndexInPager(index);
            mSubFragmentList.put(index, new SoftReference<>((ResultTabFragment) fragment));

            // A converter held for the first tab is retried after each new fragment is cached. For
            // example, data arriving before any tab exists sets isRequestFaster; then getItem(0)
            // caches tab 0, and this call refreshes it and clears the flag.
            if(isRequestFaster)
            {
                tryToRefreshAuctionPage(mDataConverter);
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return (tabDataList == null) ? 0 : tabDataList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes at or past the end fall back to the base class title instead of reading the
        // list.
        return position < getCount() ? tabDataList.get(position).name : super.getPageTitle(position);
    }

    public String getNav(int position) {
        // Returns null for indexes past the end, and a fragment built for such an index stores
        // that null as its nav.
        return position < getCount() ? tabDataList.get(position).nav : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the fragment to the manager without a container and attaches its view to the pager
        // container here. executePendingTransactions runs the add at once, so the fragment can
        // create its view before the check below.
        Fragment fragment = getItem(position);
        if (!fragment.isAdded()) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.add(fragment, fragment.getClass().getSimpleName());
            fragmentTransaction.commitAllowingStateLoss();

            mFragmentManager.executePendingTransactions();
        }

        // Only a parentless view is added, since a cached fragment's view may still sit in the
        // container, and adding a view that has a parent throws.
        if (fragment.getView() != null && fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view, removes the fragment and drops its cache entry, so the next getItem
        // for this position builds a new fragment.
        container.removeView(((Fragment) object).getView());
        mFragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
        mSubFragmentList.remove(position);
    }

    /**
     * Refreshes the first tab with the converter if that fragment is cached, then drops the
     * converter. Otherwise it keeps the converter and sets isRequestFaster, so that getItem
     * retries after it creates a fragment.
     */
    public void tryToRefreshAuctionPage(ResultDataConverter auctionDataConverter) {
        // A newer converter replaces one still waiting, so only the latest is replayed.
        if (mDataConverter != auctionDataConverter) {
            mDataConverter = auctionDataConverter;
        }

        SoftReference<ResultTabFragment> softReference = mSubFragmentList.get(0);
        if (softReference != null && softReference.get() != null) {
            isRequestFaster = false;

            softReference.get().refreshUI(1,
                    mDataConverter, null, false);
            mDataConverter = null;

        } else {
            isRequestFaster = true;
        }
    }
}
