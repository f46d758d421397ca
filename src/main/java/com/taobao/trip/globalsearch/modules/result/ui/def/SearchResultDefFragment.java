/*
 * Shows search results as swipeable tab pages under a themed tab bar. The host stores a
 * ResultDataConverter through setData and a ResultInData through refreshData, and onViewCreated
 * builds the pager adapter from whatever those fields hold at that moment. The tab bar sits below
 * the navigation bar, follows the pager, bolds the selected tab, and asks the activity's
 * BarScrollerHelper to reveal the bar while pages change. Theme colors and the tab background are
 * applied once at setup and again on each ThemeManager callback until onDestroyView unregisters
 * the fragment.
 */
package com.taobao.trip.globalsearch.modules.result.ui.def;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvelix.commonui.tablayout.BaseTabLayout;
import com.zenvelix.commonui.tablayout.ZenvelixTabThemeLayout;
import com.zenvelix.commonui.tablayout.holder.ZenvelixBaseTabHolder;
import com.zenvelix.commonui.tablayout.holder.ZenvelixTabTextHolder;
import com.zenvelix.commonui.tablayout.impl.ITabClickListener;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.zenvelix.thememanager.ThemeManager;
import com.zenvelix.thememanager.ThemeUpdateCallback;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.modules.result.SearchResultActivity;
import com.taobao.trip.globalsearch.modules.result.data.ResultDataConverter;
import com.taobao.trip.globalsearch.modules.result.ui.base.BaseResultFragment;
import com.taobao.trip.globalsearch.modules.result.ui.base.ResultInData;
import com.taobao.trip.globalsearch.widgets.scrollerhelper.BarScrollerHelper;

public class SearchResultDefFragment extends BaseResultFragment implements ThemeUpdateCallback {

    private static final String TAG = SearchResultDefFragment.class.getSimpleName();
    private ViewPager mViewPager;
    private ZenvelixTabThemeLayout mPageTabBarView;
    private ResultTabPagerAdapter mTabAdapter;
    private ResultDataConverter mDataConverter;
    private ResultInData mResultInData;
    private ZenvelixImageView mTabBgImageView;
    /**
     * Singleton taken at construction; initData registers this fragment with it and onDestroyView
     * unregisters it.
     */
    private ThemeManager mThemeManager = ThemeManager.getInstance();
    private View mTabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.global_search_result_main_def_page, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the view fields that initUI filled are set before initData
        // dereferences them.
        initData();
    }

    private void initUI(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.global_search_result_main_view_pager);
        mPageTabBarView = (ZenvelixTabThemeLayout) view.findViewById(R.id.global_search_result_main_sliding_tab);
        mTabBgImageView = (ZenvelixImageView) view.findViewById(R.id.global_search_result_main_sliding_tab_bg);
        mTabBgImageView.setPlaceHoldImageResId(R.color.white);
        mTabLayout = view.findViewById(R.id.global_search_result_main_sliding_tab_layout);
    }

    private void initData() {
        mTabAdapter = new ResultTabPagerAdapter(getChildFragmentManager(), mViewPager);
        // The adapter gets the state stored by refreshData and setData at this point; later calls
        // to either only replace the fields and do not reach the adapter.
        mTabAdapter.updateTabPage(mResultInData);
        mTabAdapter.setData(mDataConverter);
        int tabCount;
        if (null != mDataConverter && null != mDataConverter.getNavTabDataList()) {
            tabCount = mDataConverter.getNavTabDataList().size();
        } else {
            // Falls back to three tabs when the converter or its tab list is absent.
            tabCount = 3;
        }
        // With the limit equal to the tab count, up to that many pages on each side of the current
        // one stay alive, so swiping never rebuilds a page.
        mViewPager.setOffscreenPageLimit(tabCount);
        mViewPager.setAdapter(mTabAdapter);
        // more than four tabs: centered and scrollable; otherwise filled and fixed
        if (tabCount > 4) {
            mPageTabBarView.setTabGravity(BaseTabLayout.GRAVITY_CENTER);
            mPageTabBarView.setTabMode(BaseTabLayout.MODE_SCROLLABLE);
        } else {
            mPageTabBarView.setTabGravity(BaseTabLayout.GRAVITY_FILL);
            mPageTabBarView.setTabMode(BaseTabLayout.MODE_FIXED);
        }
        mPageTabBarView.setTabClickListener(new ITabClickListener() {
            @Override
            public boolean onTabItemClick(int index, BaseTabLayout.Tab tab) {
                // Moves the pager with animation when a tab is tapped; the pager's listener below
                // then handles bolding and the bar.
                mViewPager.setCurrentItem(index, true);
                return true;
            }
        });
        mPageTabBarView.setViewPager(mViewPager);

        int navContentHeight = NavgationbarView.getNavContentHeight();
        // With an immersive status bar the tab strip must clear both bars, for example a nav
        // height of 48 plus a status bar of 24 gives a top margin of 72; otherwise only the nav
        // height is used.
        int tabMarginTop = StatusBarUtils.immersiveEnable()
                ? navContentHeight + NavgationbarView.getStatusBarHeight(getContext())
                : navContentHeight;
        // The cast requires the tab layout's parent to be a FrameLayout, or it throws
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTabLayout.getLayoutParams();
        params.topMargin = tabMarginTop;
        mTabLayout.setLayoutParams(params);
        BarScrollerHelper scrollerHelper = null;
        // The helper exists only when hosted by SearchResultActivity; otherwise it stays null and
        // every bar-show call below is skipped.
        if (getActivity() != null && getActivity() instanceof SearchResultActivity) {
            scrollerHelper = ((SearchResultActivity) getActivity()).getScrollerHelper();
        }
        if (scrollerHelper != null) {
            scrollerHelper.setTabLayout(mTabLayout);
        }
        final BarScrollerHelper finalScrollerHelper = scrollerHelper;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Shows the bar only while the swipe is near a resting page: an offset of 0.1 or
                // 0.9 triggers it, 0.5 does not.
                if (positionOffset > 0.8f || positionOffset < 0.2f) {
                    if (finalScrollerHelper != null) {
                        finalScrollerHelper.smoothShowBar();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                Fragment fragment = mTabAdapter.getItem(position);
                if (fragment != null && fragment instanceof ResultTabFragment) {
                    ((ResultTabFragment) fragment).setToTopViewVisibility();
                }
                if (finalScrollerHelper != null) {
                    finalScrollerHelper.smoothShowBar();
                }
                // Re-applying the typefaces on each selection leaves only the newly selected tab
                // bold.
                setSelectTabTextBold(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        String selectNav = null;
        if (null != mDataConverter) {
            selectNav = mDataConverter.getSelectNav();
        }
        // selectNav is null when no converter was set, and findSelectIndex picks the starting
        // page; the jump is not animated so the first frame already shows it.
        int selectIndex = mTabAdapter.findSelectIndex(selectNav);
        mViewPager.setCurrentItem(selectIndex, false);
        setSelectTabTextBold(selectIndex);
        mThemeManager.registerChangeCallback(this);
        // Applies the current theme right away rather than waiting for the first change callback.
        onThemeUpdate();
    }

    /**
     * Walks every tab and changes only text holders, setting bold on the selected index and
     * regular on the rest; an index outside the tab range leaves all tabs regular. Every text tab
     * is also reset to 16dp.
     */
    private void setSelectTabTextBold(int selectIndex) {
        int tabCount = mPageTabBarView.getTabCount();

        if (tabCount > 0) {
            for (int i = 0; i < tabCount; i++) {
                ZenvelixBaseTabHolder tabHolder = ZenvelixBaseTabHolder.getDataFromTag(mPageTabBarView.getTabAt(i));
                if (null != tabHolder && tabHolder instanceof ZenvelixTabTextHolder) {
                    TextView textView = ((ZenvelixTabTextHolder) tabHolder).getContentView();
                    if (i == selectIndex) {
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        textView.setTypeface(Typeface.DEFAULT);
                    }
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                }
            }
        }
    }

    @Override
    public void refreshData(ResultInData data) {
        mResultInData = data;
    }

    @Override
    public void scroll2Top() {
        // Delegates to the visible page only when it is a ResultTabFragment; other page types are
        // ignored.
        int currentItem = mViewPager.getCurrentItem();
        Fragment fragment = mTabAdapter.getItem(currentItem);
        if (null != fragment && fragment instanceof ResultTabFragment) {
            ((ResultTabFragment) fragment).scroll2Top();
        }
    }

    @Override
    public void setData(ResultDataConverter converter) {
        mDataConverter = converter;
    }

    @Override
    public void onSelectDateUpdate() {
        // Needs initData to have run first, since mTabAdapter is null until then.
        mTabAdapter.updateSelectTagPage();
    }

    @Override
    public String getCurNav() {
        // Returns the adapter's nav key for the page currently shown.
        return mTabAdapter.getNav(mViewPager.getCurrentItem());
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down so a later theme change does not reach views
        // that are gone.
        mThemeManager.unregisterChangeCallback(this);
        super.onDestroyView();
    }

    @Override
    public void onThemeUpdate() {
        try {
            boolean hasTheme = false;
            String backgroundImage = null;
            boolean useWhiteIcon = false;
            String highLightTextColor = null;
            // Without a network theme the defaults give a white tab background, #333333 text, dark
            // icons and a null highlight color.
            String textColor = "#333333";
            if (mThemeManager.hasThemeFromNet()) {
                ThemeManager.ZenvelixTheme theme = mThemeManager.getZenvelixTheme(getContext());
                if (theme != null) {
                    theme.enable();
                    hasTheme = true;
                    backgroundImage = theme.getBackgroundExtraTabbarImageUrl();
                    useWhiteIcon = theme.useWhiteIcon();
                    highLightTextColor = theme.getHighlightTextColor();
                    textColor = theme.getTextColor();
                }
            }
            // Only URLs starting with https are loaded; an empty or plain http URL falls back to
            // the white background.
            if (hasTheme && !TextUtils.isEmpty(backgroundImage) && backgroundImage.startsWith("https")) {
                mTabBgImageView.setImageUrl(backgroundImage);
            } else {
                mTabBgImageView.setImageResource(R.color.white);
            }
            // Color.parseColor throws IllegalArgumentException on a malformed theme color; the
            // catch logs it, leaving the background already set but the tab colors and indicator
            // unchanged.
            mPageTabBarView.setTabThemeData(Color.parseColor(textColor), useWhiteIcon);
            mPageTabBarView.setThemeIndicatorColor(highLightTextColor);
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }

    }
}
