/*
 * Robolectric tests that drive the result page's filter controls the way a user does and check the
 * goods list that results. Each test opens the page through the helpers shared from
 * SearchResultActivityTest, taps a label on the shown tab's filter bar, acts in the window that
 * opens on top, and then reads the list. The local helpers find the bar, act in the top window,
 * read the goods titles and answer calendar launches. Every action ends with a Screens.settle
 * call, so the assertions read the screen only after it. A few tests build a plain Activity and
 * test one filter widget on its own, without the search page.
 */
package com.taobao.trip.globalsearch.modules.result;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.trip.commonui.calendar.CalendarPickerView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.Screens;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterHotelTabData;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterItemData;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterMenuData;
import com.taobao.trip.globalsearch.widgets.filter.data.RangeDateData;
import com.taobao.trip.globalsearch.widgets.filter.host.FilterMultiListHost;
import com.taobao.trip.globalsearch.widgets.filter.panel.SliderPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import searchbackend.SearchBackend;

import static com.taobao.trip.globalsearch.modules.result.SearchResultActivityTest.API;
import static com.taobao.trip.globalsearch.modules.result.SearchResultActivityTest.list;
import static com.taobao.trip.globalsearch.modules.result.SearchResultActivityTest.open;
import static com.taobao.trip.globalsearch.modules.result.SearchResultActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The filters of the result page: bars, menus, panels, price, dates, chips, nav and header. */
@RunWith(RobolectricTestRunner.class)
public class ResultFiltersTest {

    /** The titles of the goods cards in the shown list, after its "相关商品" title if it has one. */
    private static List<String> goods(Activity activity) {
        // Only the children the recycler view currently has attached are walked, so rows scrolled
        // out of view never count.
        ViewGroup list = list(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Clearing here keeps only titles found from the last row whose texts include "相关商品"
            // onward. For example, rows A, B, that title row and C give [C].
            if (Screens.texts(row).contains("相关商品")) {
                titles.clear();
            }
            // The title view may sit deep inside a card, so the whole subtree of each row is
            // searched.
            collect(row, R.id.global_search_result_main_page_item_title, titles);
        }
        return titles;
    }

    /**
     * Walks the tree depth first, parent before children, adding the trimmed text of every shown
     * view with the given id. A matching view that is not a TextView makes the cast throw
     * ClassCastException. The walk still descends past a match.
     */
    private static void collect(View view, int id, List<String> out) {
        // isShown is false if the view or any ancestor is not visible, so titles inside hidden
        // cards are skipped.
        if (view.getId() == id && view.isShown()) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** Types the price range into the panel on top and completes it. */
    private static void typePrice(String min, String max) {
        ((EditText) Screens.topWindow().findViewById(R.id.global_search_result_main_filter_selector_price_min)).setText(min);
        ((EditText) Screens.topWindow().findViewById(R.id.global_search_result_main_filter_selector_price_max)).setText(max);
        // Both fields are set before the complete tap sends them. An empty string leaves that
        // bound open, as the lower-bound-only test relies on.
        pick("完成");
    }

    /** Scrolls the panel on top to its last rows. */
    private static void panelEnd() {
        // Scrolls the first ListView in the top window by 1000 pixels, on the assumption that this
        // reaches its last rows.
        Screens.first(Screens.topWindow(), ListView.class).scrollListBy(1000);
        Screens.settle();
    }

    /** The filter bar of the shown tab. */
    private static View bar(Activity activity) {
        // Goes up two parents from the list to the container that also holds this tab's filter
        // bar, so this depends on that nesting in the layout.
        return ((View) list(activity).getParent().getParent()).findViewById(R.id.global_search_result_main_filter_bar);
    }

    /** Taps text in the window on top (a menu's pop-up or panel). */
    private static void pick(String text) {
        // The top window is the newest window shown, such as a pop-up or panel over the activity,
        // not the activity's own view.
        tap(Screens.topWindow(), text);
    }

    /** Presses back in the window on top (a panel closes). */
    private static void back() {
        View window = Screens.topWindow();
        // Both a down and an up event are sent, so a handler that acts on either half of the press
        // sees a whole key press.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.settle();
    }

    private static void openTab(Activity activity, String tab) {
        // Looks for the tab title only under the sliding tab strip, so the same text elsewhere on
        // the page is not tapped.
        tap(activity.findViewById(R.id.global_search_result_main_sliding_tab), tab);
    }

    private static ShadowActivity.IntentForResult calendar(Activity activity) {
        // Each call takes the next recorded for-result launch, so two calls read two successive
        // launches. With no launch left, started is null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("zenvelix://commbiz_calendar", started.intent.getDataString());
        return started;
    }

    private static void answer(Activity activity, ShadowActivity.IntentForResult started, String... keyValues) {
        Intent data = new Intent();
        // Arguments are read as key then value, so ("a", "1", "b", "2") puts a=1 and b=2. An odd
        // count throws ArrayIndexOutOfBoundsException at i + 1.
        for (int i = 0; i < keyValues.length; i += 2) {
            data.putExtra(keyValues[i], keyValues[i + 1]);
        }
        // Delivers RESULT_OK with these extras back to the activity for the recorded launch, as
        // the calendar page would.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        Screens.settle();
    }

    @Test
    public void aListMenuPickReloadsWithThatKindOnlyAndOnePickAtATime() {
        SearchResultActivity activity = open("杭州");

        // After the pick, the bar label reads "门票", which is why the next tap targets that text.
        tap(bar(activity), "全部分类");
        pick("门票");
        // subList(0, 4) throws if fewer than four titles are shown.
        assertEquals("[西湖门票, 灵隐寺门票, 宋城门票, 宋城千古情演出门票+接送]", goods(activity).subList(0, 4).toString());
        tap(bar(activity), "门票");
        // Picking another kind replaces the earlier one, so only that kind's goods remain.
        pick("跟团游");

        assertEquals("[西湖一日游 含游船]", goods(activity).toString());
    }

    @Test
    public void theSortMenuOrdersByPrice() {
        SearchResultActivity activity = open("杭州");

        tap(bar(activity), "综合排序");
        pick("价格从低到高");

        assertEquals("[西湖门票, 灵隐寺门票, 西溪国家湿地公园门票, 西湖一日游 含游船]", goods(activity).subList(0, 4).toString());
    }

    @Test
    public void aMultiListPanelAppliesItsPicksOnCompleteAndBackOrAnOutsideTapRevertsThem() {
        SearchResultActivity activity = open("跟团游");
        tap(bar(activity), "目的地");
        pick("北京");
        // The pick is not applied until complete, so the unfiltered goods are still listed.
        assertTrue(goods(activity).contains("西湖一日游 含游船"));
        pick("完成");
        assertEquals("[北京5日跟团游 故宫+长城, 八达岭长城一日游]", goods(activity).toString());

        tap(bar(activity), "北京");
        pick("杭州");
        back();
        tap(bar(activity), "北京");
        pick("杭州");
        Screens.topWindow().findViewById(R.id.global_search_result_pull_down_filter_bg).performClick();
        Screens.settle();
        tap(bar(activity), "北京");
        pick("完成");

        assertEquals("[北京5日跟团游 故宫+长城, 八达岭长城一日游]", goods(activity).toString());
    }

    @Test
    public void aMultiListShowsTheValuesOfAGroupTappedAfterOneWithout() {
        // A bare Activity hosts only the multi-list widget. Its menu has "周边" with no children,
        // followed by "中国" with one child.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterItemData nearby = new FilterItemData();
        nearby.title = "周边";
        FilterItemData china = new FilterItemData();
        china.title = "中国";
        FilterItemData beijing = new FilterItemData();
        beijing.title = "北京";
        china.childSelectorList = Arrays.asList(beijing);
        FilterMenuData menu = new FilterMenuData("city");
        menu.childSelectorList = Arrays.asList(nearby, china);
        FilterMultiListHost host = new FilterMultiListHost(activity);
        host.setData(menu);
        activity.setContentView(host.getView());
        Screens.settle();

        // Tapping the group that has children, after the childless one, must show that group's
        // values.
        tap(host.getView(), "中国");

        assertTrue(Screens.texts(host.getView()).contains("北京"));
    }

    @Test
    public void theCheckboxMenuTogglesAndReloadsAtOnce() {
        SearchResultActivity activity = open("杭州");

        tap(bar(activity), "可订今日");
        assertEquals("[宋城千古情演出门票+接送]", goods(activity).toString());
        // A second tap on the same checkbox turns it off and reloads without the filter.
        tap(bar(activity), "可订今日");

        assertTrue(goods(activity).contains("杭州3天2晚自由行"));
    }

    @Test
    public void aGridPanelAppliesOnCompleteAndItsResetClearsThePicks() {
        SearchResultActivity activity = open("杭州");
        openTab(activity, "酒店");

        tap(bar(activity), "星级价格");
        // The grid pick waits for complete, and the location texts are checked on the whole list,
        // not only in goods titles.
        pick("高档型");
        pick("完成");
        assertEquals("[杭州湖滨亚朵酒店]", goods(activity).toString());
        assertFalse(Screens.texts(list(activity)).contains("杭州 · 西湖"));

        tap(bar(activity), "星级价格");
        // Reset followed by complete clears the star pick, so all three hotel locations come back.
        pick("重置");
        pick("完成");
        assertTrue(Screens.texts(list(activity)).containsAll(Arrays.asList("杭州 · 西湖", "杭州 · 湖滨", "杭州 · 西溪")));
    }

    @Test
    public void aPriceTagOfTheSlidePanelNarrowsAtOnceAlsoAfterThePanelWasClosed() {
        SearchResultActivity activity = open("杭州");
        tap(bar(activity), "筛选");
        // The panel is reset and then closed with back, so the later price tag tap starts from a
        // panel that was already closed once.
        pick("重置");
        back();

        tap(bar(activity), "筛选");
        // A price tag takes effect on tap, with no complete.
        pick("¥200-500");

        assertEquals("[宋城门票, 宋城千古情演出门票+接送]", goods(activity).toString());
    }

    @Test
    public void aSlidePanelShownWithoutAMenuViewClosesOnBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The panel is shown with a null menu view to check that it still closes on back.
        new SliderPanel(activity).showFilter(null);
        Screens.settle();

        back();

        // With the panel gone, the activity's own decor view is the top window again.
        assertEquals(activity.getWindow().getDecorView(), Screens.topWindow());
    }

    @Test
    public void aTypedPriceRangeIsSentOnComplete() {
        SearchResultActivity activity = open("杭州");
        tap(bar(activity), "筛选");

        typePrice("100", "300");

        assertEquals("[西湖一日游 含游船, 宋城门票]", goods(activity).toString());
    }

    @Test
    public void aPriceWithOnlyALowerBoundKeepsWhatCostsAtLeastThat() {
        SearchResultActivity activity = open("杭州");
        tap(bar(activity), "筛选");

        typePrice("1000", "");

        assertEquals("[杭州3天2晚自由行]", goods(activity).toString());
    }

    @Test
    public void customDepartureDaysFromTheCalendarReloadAtOnce() {
        SearchResultActivity activity = open("杭州");
        tap(bar(activity), "筛选");
        // The date rows sit at the panel's end, so it is scrolled there before picking.
        panelEnd();

        pick("自定义出发日期");
        ShadowActivity.IntentForResult started = calendar(activity);
        assertEquals(CalendarPickerView.SelectionMode.RANGE, started.intent.getSerializableExtra("calendar_mode"));
        // A range answer uses the range-first and range-second extras. The list reloads at once,
        // and the panel shows both dates joined by " ~ ".
        answer(activity, started, "calendar_range_first", "2030-01-07", "calendar_range_second", "2030-01-08");

        assertFalse(goods(activity).contains("西湖一日游 含游船"));
        assertTrue(Screens.texts(Screens.topWindow()).contains("2030-01-07 ~ 2030-01-08"));
    }

    @Test
    public void earliestAndLatestDepartureWaitForComplete() {
        SearchResultActivity activity = open("杭州");
        tap(bar(activity), "筛选");
        panelEnd();

        // Single-date answers use the calendar_single extra. Unlike the custom range, they do not
        // reload until complete.
        pick("最早出发 不限");
        answer(activity, calendar(activity), "calendar_single", "2030-01-07");
        // The panel is scrolled to its end again before the next date row is tapped.
        panelEnd();
        pick("最晚出发 不限");
        answer(activity, calendar(activity), "calendar_single", "2030-01-08");
        assertTrue(goods(activity).contains("西湖一日游 含游船"));
        panelEnd();
        assertTrue(Screens.texts(Screens.topWindow()).contains("2030-01-08"));

        pick("完成");
        assertFalse(goods(activity).contains("西湖一日游 含游船"));
    }

    @Test
    public void hotelNightsFromTheCalendarShowTheMenuAndTheRoomsOfThoseNights() {
        SearchResultActivity activity = open("杭州");
        openTab(activity, "酒店");

        // Tapping check-in launches the calendar directly, without opening a panel.
        tap(bar(activity), "入住");
        answer(activity, calendar(activity), "calendar_range_first", "2030-01-11", "calendar_range_second", "2030-01-13");
        List<String> texts = Screens.texts(list(activity));
        assertTrue(texts.contains("所选日期满房"));
        // The whole window is searched because the date label shown after the pick may lie outside
        // the list.
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("01.11"));

        tap(bar(activity), "入住");
        answer(activity, calendar(activity), "calendar_range_first", "2030-01-07", "calendar_range_second", "2030-01-08");
        assertFalse(Screens.texts(list(activity)).contains("所选日期满房"));
    }

    @Test
    public void aHotelTabsCopyKeepsItsBoundsAndDateRange() {
        FilterHotelTabData tab = new FilterHotelTabData("checkIn");
        tab.min = "2030-01-11";
        tab.max = "2030-01-13";
        tab.rangeDateData = new RangeDateData();

        // Only checks that min and max carry over and that rangeDateData is not null on the clone.
        FilterHotelTabData copy = tab.clone();

        assertEquals(Arrays.asList("2030-01-11", "2030-01-13"), Arrays.asList(copy.min, copy.max));
        assertNotNull(copy.rangeDateData);
    }

    @Test
    public void subAggregationChipsToggleAndReload() {
        SearchResultActivity activity = open("杭州");

        // The chip is tapped inside the list, not on the filter bar, and a second tap on it turns
        // it off again.
        tap(list(activity), "门票");
        assertFalse(goods(activity).contains("杭州3天2晚自由行"));
        tap(list(activity), "门票");

        assertTrue(goods(activity).contains("杭州3天2晚自由行"));
    }

    @Test
    public void anEquableChipReloadsWithItsTheme() {
        SearchResultActivity activity = open("北京");
        List<View> layouts = new ArrayList<>();
        // Gathers the extra chip layouts of the attached rows that are shown. get(0) throws if
        // none were found.
        for (int i = 0; i < list(activity).getChildCount(); i++) {
            View layout = list(activity).getChildAt(i).findViewById(R.id.global_search_result_sub_agg_extra_layout);
            if (layout != null && layout.isShown()) {
                layouts.add(layout);
            }
        }
        ViewGroup tiles = (ViewGroup) layouts.get(0);

        // Clicks the first tile directly, because it is located by position, not by text.
        tiles.getChildAt(0).performClick();
        Screens.settle();

        assertEquals("[故宫博物院门票, 颐和园门票, 天坛公园门票]", goods(activity).toString());
    }

    @Test
    public void aFailedChipReloadRevertsTheChips() {
        SearchResultActivity activity = open("杭州");
        SearchBackend.failNext(API);

        tap(list(activity), "门票");

        assertEquals("亲，请求失败了，请重试", ShadowToast.getTextOfLatestToast());
        // The failed reload leaves the chip unselected, so the full list stays and the next tap
        // applies the chip.
        assertTrue(goods(activity).contains("杭州3天2晚自由行"));
        tap(list(activity), "门票");
        assertFalse(goods(activity).contains("杭州3天2晚自由行"));
    }

    @Test
    public void theChipsOfTheLinkAreSentWithTheFirstSearch() {
        Application app = RuntimeEnvironment.getApplication();
        // The "subagg" extra, given as "subcat:自由行", makes the very first search carry that chip.
        SearchResultActivity activity = open(new Intent(app, SearchResultActivity.class)
                .putExtra("keyword", "杭州").putExtra("subagg", "subcat:自由行"));

        assertEquals("[杭州3天2晚自由行]", goods(activity).toString());
    }

    @Test
    public void theTopCardsPinnedBarShowsOnceTheInListBarIsUnderTheTitleAndChangesTheNav() {
        SearchResultActivity activity = open("西湖");
        // activity.findViewById returns the first match in the window, here taken as the pinned
        // bar, not the one inside the list.
        View pinned = activity.findViewById(R.id.global_search_result_main_filter_bar);
        assertNull(Screens.withText(pinned, "酒店"));

        // Scrolling 300 pixels moves the in-list bar under the title, so the pinned bar takes over
        // and shows its tabs.
        list(activity).smoothScrollBy(0, 300);
        Screens.settle();
        assertTrue(Screens.withText(pinned, "酒店").isShown());

        // Switching the tab in the in-list bar reloads the list and also sets the pinned bar to
        // that tab's filters.
        tap(list(activity).findViewById(R.id.global_search_result_filter_bar_list_tab_main_layout), "酒店");
        assertTrue(Screens.texts(list(activity)).contains("杭州 · 西湖"));
        assertTrue(Screens.texts(pinned).contains("星级价格"));
    }

    @Test
    public void theStrategyHeaderScrollsToItsBlock() {
        SearchResultActivity activity = open("北京");
        openTab(activity, "游记攻略");

        View talents = Screens.withText(list(activity), "旅行达人");
        // getGlobalVisibleRect returns false when no part of the view is on screen.
        assertFalse(talents.getGlobalVisibleRect(new Rect()));

        // Tapping the header entry must scroll the list until the talents block is visible.
        tap(activity.findViewById(R.id.global_search_result_main_view_pager), "达人");

        assertTrue(talents.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void theShopBarFiltersByCityAndFlagship() {
        SearchResultActivity activity = open("中国");
        openTab(activity, "店铺");

        // The flagship toggle applies at once, while the city pick waits for complete.
        tap(bar(activity), "只看旗舰店");
        assertFalse(Screens.texts(list(activity)).contains("西湖旅行专营店"));
        tap(bar(activity), "城市");
        pick("北京");
        pick("完成");

        List<String> texts = Screens.texts(list(activity));
        assertTrue(texts.contains("京城游旗舰店"));
        assertFalse(texts.contains("椰风海岛旗舰店"));
    }
}
