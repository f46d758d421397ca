/*
 * Robolectric tests of the search result page's whole flow, plus the helpers ResultFiltersTest
 * imports. open builds and sets up the activity from an intent that carries a keyword, then
 * settles. list, tap and searchBox locate and drive views, and tests read the screen back as text
 * lists through Screens. Tests cover tabs, the top card, empty and failed searches, paging, hiding
 * bars, scrolling to top, leaving the page and following links. A failure is queued with
 * SearchBackend before the action that should fail.
 */
package com.taobao.trip.globalsearch.modules.result;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.Screens;
import com.taobao.trip.globalsearch.common.SharedSingleClickListener;
import com.taobao.trip.globalsearch.modules.home.SearchHomeActivity;
import com.zenvelix.commonui.refreshview.ZenvelixRefreshRecyclerView;
import com.zenvelix.commonui.refreshview.ZenvelixRefreshViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import searchbackend.SearchBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    /**
     * This name is passed to SearchBackend.failNext in both test classes, so queued failures hit
     * the page's search calls.
     */
    static final String API = "mtop.trip.sp.mainsearch.native";

    static SearchResultActivity open(Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // settling.
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        Screens.settle();
        return activity;
    }

    static SearchResultActivity open(String keyword) {
        Application app = RuntimeEnvironment.getApplication();
        // The intent carries only the "keyword" extra. Tests that need more extras build their own
        // and call the other overload.
        return open(new Intent(app, SearchResultActivity.class).putExtra("keyword", keyword));
    }

    /** The list of the shown tab (or of the top-card page). */
    static ZenvelixRefreshRecyclerView list(Activity activity) {
        // The first refresh recycler view under the main block, either the shown tab's list or the
        // top card's list.
        return Screens.first(activity.findViewById(R.id.global_search_result_main_block), ZenvelixRefreshRecyclerView.class);
    }

    static List<String> listTexts(Activity activity) {
        return Screens.texts(list(activity));
    }

    static List<String> screen(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }

    /**
     * Clicks the view that shows text under root (or its first clickable parent), as a user does
     * some time after the last click.
     */
    static void tap(View root, String text) {
        // The shared single-click state is cleared first, so taps made in quick succession within
        // one test each count.
        SharedSingleClickListener.reset();
        View view = Screens.withText(root, text);
        // The failure message lists every text found under root, to show what was on screen
        // instead.
        assertNotNull(text + " in " + Screens.texts(root), view);
        // Climbs to the nearest clickable ancestor, since text often sits in a view that does not
        // handle clicks itself.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.settle();
    }

    static void scrollToEnd(Activity activity) {
        // 100000 pixels goes past any page length, so the list reaches its end and its footer.
        list(activity).smoothScrollBy(0, 100000);
        Screens.settle();
    }

    static EditText searchBox(Activity activity) {
        // The first EditText inside the title bar, whose text follows the current keyword.
        return Screens.first(activity.findViewById(R.id.global_search_titlebar), EditText.class);
    }

    @Test
    public void opensWithTheTabsOfWhatMatchedAndTheSelectedTabsFirstPage() {
        SearchResultActivity activity = open("杭州");

        List<String> tabs = Screens.texts(activity.findViewById(R.id.global_search_result_main_sliding_tab));
        // Checks both which tabs appear and their exact order.
        assertEquals("[综合, 酒店, 门票, 度假, 店铺, 游记攻略]", tabs.toString());
        List<String> texts = listTexts(activity);
        assertTrue(texts.toString(), texts.contains("杭州湖滨亚朵酒店"));
        assertTrue(texts.toString(), texts.contains("西湖门票"));
        // This item comes only on a later page, so it is absent from the first page.
        assertFalse(texts.toString(), texts.contains("西溪国家湿地公园门票"));
    }

    @Test
    public void aKeywordNamingASightShowsItsTopCardWithTheNearbySights() {
        SearchResultActivity activity = open("西湖");

        // A keyword that names a sight shows the top card without the tab strip, and the card's
        // title is the first text in the list.
        assertNull(activity.findViewById(R.id.global_search_result_main_sliding_tab));
        List<String> texts = listTexts(activity);
        assertEquals("西湖", texts.get(0));
        assertTrue(texts.toString(), texts.contains("灵隐寺"));
        assertTrue(texts.toString(), texts.contains("西湖一日游 含游船"));
    }

    @Test
    public void aKeywordThatMatchesNothingShowsTheNoResultViewAndAFailedReloadOnlyTheNetError() {
        SearchResultActivity activity = open("火星");
        assertTrue(screen(activity).contains("没有找到相关结果"));
        // The no-result view replaces the list, so no recycler view is found.
        assertNull(list(activity));

        SearchBackend.failNext(API);
        // The reload fails, so only the net error view shows and the no-result view is gone.
        tap(activity.getWindow().getDecorView(), "重新加载");

        assertTrue(screen(activity).contains("网络不给力，请稍后再试"));
        assertFalse(screen(activity).contains("没有找到相关结果"));
    }

    @Test
    public void aFailedSearchShowsTheNetErrorViewWhoseRetryAsksAgain() {
        // Every call fails while failing is set, so the page opens on the net error view. The
        // refresh after setFailing(false) loads the results.
        SearchBackend.setFailing(true);
        SearchResultActivity activity = open("杭州");
        assertTrue(screen(activity).contains("网络不给力，请稍后再试"));

        SearchBackend.setFailing(false);
        activity.findViewById(R.id.trip_btn_refresh).performClick();
        Screens.settle();

        assertFalse(screen(activity).contains("网络不给力，请稍后再试"));
        assertTrue(listTexts(activity).contains("西湖门票"));
    }

    @Test
    public void aTabWhoseFirstPageFailsShowsItsNetErrorViewWhoseRetryLoadsIt() {
        Application app = RuntimeEnvironment.getApplication();
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(app, SearchResultActivity.class).putExtra("keyword", "杭州")).setup().get();
        // Waiting until idle first means the four queued failures apply to calls made after the
        // first search, not to the first search.
        SearchBackend.awaitIdle(2000);
        for (int i = 0; i < 4; i++) {
            SearchBackend.failNext(API);
        }
        Screens.settle();
        tap(activity.findViewById(R.id.global_search_result_main_sliding_tab), "酒店");
        View page = activity.findViewById(R.id.global_search_result_main_view_pager);
        assertTrue(Screens.texts(page).contains("网络不给力，请稍后再试"));

        tap(page, "刷新");

        assertTrue(listTexts(activity).contains("杭州 · 西溪"));
    }

    @Test
    public void eachTabShowsItsOwnResults() {
        SearchResultActivity activity = open("杭州");

        tap(activity.findViewById(R.id.global_search_result_main_sliding_tab), "酒店");

        List<String> texts = listTexts(activity);
        assertTrue(texts.toString(), texts.contains("杭州 · 西溪"));
        assertFalse(texts.toString(), texts.contains("西湖门票"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPagesUntilThereIsNoMore() {
        SearchResultActivity activity = open("杭州");
        assertFalse(listTexts(activity).contains("西溪国家湿地公园门票"));

        scrollToEnd(activity);

        List<String> texts = listTexts(activity);
        assertTrue(texts.toString(), texts.contains("西溪国家湿地公园门票"));
        // When there are no more pages, the last text in the list is the no-more footer.
        assertEquals(ZenvelixRefreshViewLayout.DefaultScrollRefreshView.TEXT_NO_MORE, texts.get(texts.size() - 1));
    }

    @Test
    public void aFailedNextPageKeepsTheListAndItsFooterLoadsAgain() {
        SearchResultActivity activity = open("杭州");
        // Only the next-page call fails: the loaded rows stay, a toast shows, and tapping the
        // failure footer asks again.
        SearchBackend.failNext(API);

        scrollToEnd(activity);
        List<String> texts = listTexts(activity);
        assertTrue(texts.toString(), texts.contains("西湖门票"));
        assertEquals("亲，请求失败了，请重试", ShadowToast.getTextOfLatestToast());

        tap(list(activity), ZenvelixRefreshViewLayout.DefaultScrollRefreshView.TEXT_FAIL);
        assertTrue(listTexts(activity).contains("西溪国家湿地公园门票"));
    }

    @Test
    public void scrollingDownHidesTheBarsAndPullingDownShowsThemAgain() {
        SearchResultActivity activity = open("杭州");
        View titleBar = activity.findViewById(R.id.global_search_titlebar);

        list(activity).smoothScrollBy(0, 400);
        Screens.settle();
        // A negative translation means the title bar was moved up off screen. Pulling down
        // restores it to zero.
        assertTrue(titleBar.getTranslationY() < 0);

        ((ZenvelixRefreshViewLayout) list(activity).getParent()).pullDown();
        Screens.settle();
        assertEquals(0f, titleBar.getTranslationY(), 0f);
    }

    @Test
    public void theScrollToTopButtonShowsAfterScrollingAndGoesBackToTheTop() {
        SearchResultActivity activity = open("杭州");
        View toTop = activity.findViewById(R.id.global_search_result_main_scroll_top);
        assertFalse(toTop.isShown());

        list(activity).smoothScrollBy(0, 1200);
        Screens.settle();
        assertTrue(toTop.isShown());

        toTop.performClick();
        Screens.settle();
        assertFalse(toTop.isShown());
        // After the click, the first visible position must be 0 or 1.
        assertTrue(((LinearLayoutManager) list(activity).getLayoutManager()).findFirstVisibleItemPosition() <= 1);
    }

    @Test
    public void backClosesThePageWithResultOk() {
        SearchResultActivity activity = open("杭州");

        // "<" is the back control's text in the title bar.
        tap(activity.findViewById(R.id.global_search_titlebar), "<");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void feedbackOpensTheFeedbackPage() {
        SearchResultActivity activity = open("杭州");

        activity.findViewById(R.id.global_search_result_main_report_issue).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The feedback page's address is passed in the "url" extra.
        assertTrue(started.getStringExtra("url"), started.getStringExtra("url").contains("suggest-feedback"));
    }

    @Test
    public void tappingAGoodOpensItsPageAndItsClickReachesTheHistory() {
        SearchResultActivity activity = open("杭州");

        tap(list(activity), "杭州3天2晚自由行");

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The good's page is opened by its "url" extra, which must start with the detail address
        // for id g3003.
        assertTrue(started.getStringExtra("url"), started.getStringExtra("url").startsWith("https://127.0.0.1/vacation/detail.html?id=g3003"));
        // A fresh home activity reads the search history, which must now list the tapped good.
        SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class).setup().get();
        Screens.settle();
        assertTrue(Screens.texts(home.findViewById(R.id.global_search_home_history_info)).contains("杭州3天2晚自由行"));
    }

    @Test
    public void aNativeResultLinkReloadsThePageInPlace() {
        SearchResultActivity activity = open("亚朵");

        // This in-list link searches again in the same activity: no new page starts, and the
        // search box takes the new keyword.
        tap(list(activity), "北京");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("北京", searchBox(activity).getText().toString());
        assertTrue(listTexts(activity).contains("故宫博物院门票"));
    }

    @Test
    public void aNativeResultLinkForANewPageOpensAnotherResultPage() {
        SearchResultActivity activity = open("杭州");

        tap(list(activity), "更多游记攻略");

        Intent started = shadowOf(activity).getNextStartedActivity();
        // A link for a new page starts another result page, passing the current keyword and a
        // "nav" extra of "CONTENT".
        assertEquals("page://trip_global_search_result", started.getDataString());
        assertEquals("杭州", started.getStringExtra("keyword"));
        assertEquals("CONTENT", started.getStringExtra("nav"));
    }

    @Test
    public void theSearchBoxOpensTheHomeWithTheKeywordAndItsUrlReloadsTheResults() {
        SearchResultActivity activity = open("杭州");

        tap(activity.findViewById(R.id.global_search_titlebar), "杭州");
        ShadowActivity.IntentForResult home = shadowOf(activity).getNextStartedActivityForResult();
        // The home is opened for result with request code 1001, and its answer comes back to this
        // page.
        assertEquals(1001, home.requestCode);
        assertEquals("zenvelix://trip_global_search_home", home.intent.getDataString());
        assertEquals("杭州", home.intent.getStringExtra("keyword"));

        // The home's answer carries a result page url whose params JSON holds the new keyword, and
        // the page reloads with it.
        shadowOf(activity).receiveResult(home.intent, Activity.RESULT_OK,
                new Intent().putExtra("url", "page://trip_global_search_result?params={\"keyword\":\"三亚\"}"));
        Screens.settle();

        assertEquals("三亚", searchBox(activity).getText().toString());
        assertTrue(listTexts(activity).toString(), listTexts(activity).contains("蜈支洲岛门票"));
    }

    @Test
    public void theHomesSearchOpensTheResults() {
        SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class).setup().get();
        Screens.settle();
        EditText box = searchBox(home);
        box.setText("北京");
        // Pressing enter in the home's box starts the result page, and Robolectric only records
        // that launch.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Screens.settle();
        Intent started = shadowOf(home).getNextStartedActivity();
        // The recorded intent is copied and pointed at SearchResultActivity, then opened here to
        // check its results.
        SearchResultActivity activity = open(new Intent(started).setClass(home, SearchResultActivity.class));
        assertTrue(listTexts(activity).contains("故宫博物院门票"));
    }
}
