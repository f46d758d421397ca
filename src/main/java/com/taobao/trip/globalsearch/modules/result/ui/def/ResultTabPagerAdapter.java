/*
 * Supplies the result pager with one ResultTabFragment per nav tab from the converter, and the tab
 * titles. Fragments are built lazily in getItem, cached by position behind soft references, and
 * set up from mResultInData. The fragment whose nav matches the converter's selected nav gets the
 * initial conditions, subagg and preloaded converter, once. updateTabPage pushes new search input
 * into live fragments and re-requests. mResultInData must be set through updateTabPage before
 * getItem builds a fragment.
 */
package com.taobao.trip.globalsearch.modules.result.ui.def;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.zenvelix.commonui.tablayout.impl.ITabTextTheme;
import com.taobao.trip.globalsearch.modules.result.data.ResultDataConverter;
import com.taobao.trip.globalsearch.modules.result.data.local.ResultNavTabData;
import com.taobao.trip.globalsearch.modules.result.ui.base.ResultInData;

import java.lang.ref.SoftReference;
import java.util.List;

public class ResultTabPagerAdapter extends FragmentPagerAdapter implements ITabTextTheme {
    private ResultDataConverter mDataConverter;
    private FragmentManager mFragmentManager;
    private ResultInData mResultInData;
    /**
     * Soft references let cached fragments be collected; getItem then builds a fresh one for that
     * position.
     */
    private SparseArray<SoftReference<ResultTabFragment>> mSubFragmentList = new SparseArray<>();
    private ViewPager mViewPager;
    private List<ResultNavTabData> tabDataList;

    public ResultTabPagerAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
        this.mFragmentManager = fm;
        this.mViewPager = viewPager;
    }

    /**
     * A null converter leaves the previous tab list in place but still notifies the pager.
     */
    public void setData(ResultDataConverter dataConverter) {
        this.mDataConverter = dataConverter;
        if (dataConverter != null) {
            this.tabDataList = dataConverter.getNavTabDataList();
        }
        notifyDataSetChanged();
    }

    /**
     * Every live fragment gets the keyword and suginfo and re-requests; only the first whose nav
     * matches gets conditions and subagg, because the input's nav is then cleared.
     */
    public void updateTabPage(ResultInData inData) {
        this.mResultInData = inData;
        if (this.mResultInData != null && this.mSubFragmentList != null) {
            int count = this.mSubFragmentList.size();
            for (int i = 0; i < count; i++) {
                SoftReference<ResultTabFragment> softReference = this.mSubFragmentList.valueAt(i);
                if (!(softReference == null || softReference.get() == null)) {
                    ResultTabFragment resultTabFragment = softReference.get();
                    resultTabFragment.setKeyword(this.mResultInData.getKeyword());
                    if (TextUtils.equals(this.mResultInData.getNav(), resultTabFragment.getNav())) {
                        resultTabFragment.setConditions(this.mResultInData.getConditions());
                        resultTabFragment.setSubAgg(this.mResultInData.getSubAgg());
                        this.mResultInData.setNav(null);
                    }
                    resultTabFragment.setSuginfo(this.mResultInData.getSugInfo());
                    resultTabFragment.sendRequest();
                }
            }
        }
    }

    public void updateSelectTagPage() {
        Fragment fragment = getItem(this.mViewPager.getCurrentItem());
        if (fragment instanceof ResultTabFragment) {
            ((ResultTabFragment) fragment).updateFilterData();
        }
    }

    /**
     * The preloaded converter goes to the first fragment matching the selected nav and is then
     * dropped, so later fragments fetch their own data.
     */
    public Fragment getItem(int position) {
        ResultTabFragment fragment;
        SoftReference<ResultTabFragment> softReference = this.mSubFragmentList.get(position);
        if (softReference == null || softReference.get() == null) {
            fragment = new ResultTabFragment();
            String nav = getNav(position);
            fragment.setNav(nav);
            fragment.setKeyword(this.mResultInData.getKeyword());
            fragment.setSuginfo(this.mResultInData.getSugInfo());
            if (this.mDataConverter != null && TextUtils.equals(nav, this.mDataConverter.getSelectNav())) {
                fragment.setConditions(this.mResultInData.getConditions());
                fragment.setSubAgg(this.mResultInData.getSubAgg());
                this.mResultInData.setNav(null);
                if (this.mDataConverter != null) {
                    fragment.setData(this.mDataConverter);
                    this.mDataConverter = null;
                }
            }
            fragment.setIndexInPager(position);
            this.mSubFragmentList.put(position, new SoftReference<>(fragment));
        } else {
            fragment = softReference.get();
        }
        return fragment;
    }

    public int getCount() {
        return this.tabDataList == null ? 0 : this.tabDataList.size();
    }

    public String getNav(int position) {
        return position < getCount() ? this.tabDataList.get(position).nav : null;
    }

    /**
     * Adds the fragment with a tag instead of a container id and runs the transaction at once, so
     * its view exists and can be attached to the pager directly.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        if (!fragment.isAdded()) {
            FragmentTransaction ft = this.mFragmentManager.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            this.mFragmentManager.executePendingTransactions();
        }
        if (fragment.getView() != null && fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        return fragment;
    }

    /**
     * Removes the view and the cache entry, so the next getItem for this position builds a new
     * fragment.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((Fragment) object).getView());
        this.mSubFragmentList.remove(position);
    }

    public String getTabText(int position) {
        return position < getCount() ? this.tabDataList.get(position).name : "";
    }

    public boolean showReadPoint(int position) {
        return false;
    }

    /**
     * Returns the first position whose nav matches, or 0 when nav is empty or not found.
     */
    public int findSelectIndex(String nav) {
        if (!TextUtils.isEmpty(nav)) {
            int count = getCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    if (TextUtils.equals(nav, getNav(i))) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }
}
