/*
 * Drives the search home page in Robolectric: each test opens the page from the app's launch
 * intent, waits with Screens.settle until the search back end and the main looper are idle, then
 * types, taps or sends results and checks the texts shown or the page started. Launches are read
 * in order from the shadow activity's queue of started-for-result intents, and each read removes
 * one. History lives in the back end, so some tests open a second, fresh page to see that it
 * survived the first.
 */
package com.taobao.trip.globalsearch.modules.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.Screens;
import com.taobao.trip.globalsearch.modules.result.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import searchbackend.SearchBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchHomeActivityTest {

    private static final String RESULT_PAGE = "page://trip_global_search_result";

    /**
     * setup() takes the activity through create, start, resume and visible. The settle call is
     * needed because the sections load from the back end afterwards, so without it the page would
     * still be empty.
     */
    private SearchHomeActivity open(Intent intent) {
        SearchHomeActivity activity = Robolectric.buildActivity(SearchHomeActivity.class, intent).setup().get();
        Screens.settle();
        return activity;
    }

    /**
     * Asserting the component makes every test fail early if the launcher entry stops resolving to
     * the home activity, instead of testing another page.
     */
    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SearchHomeActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The first shown EditText under the title bar. It is null while the bar is hidden, so callers
     * need the page open and visible.
     */
    private static EditText searchBox(Activity activity) {
        return Screens.first(activity.findViewById(R.id.global_search_titlebar), EditText.class);
    }

    /**
     * setText fires the page's text listeners like typing does, but the suggestion answer only
     * arrives after a settle.
     */
    private static void type(Activity activity, String text) {
        searchBox(activity).setText(text);
    }

    /** Taps the view showing text, or its first clickable parent, and lets the page react. */
    private static void tap(View root, String text) {
        // The text must be shown and have a clickable ancestor. Unlike Screens.tap, there is no
        // stop at the root, so otherwise the test fails with an exception.
        View view = Screens.withText(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Settling here lets any back-end call or page start caused by the click finish before the
        // test reads the screen.
        Screens.settle();
    }

    private static List<String> homeTexts(Activity activity) {
        return Screens.texts(activity.findViewById(R.id.global_search_home_main_info));
    }

    private static List<String> sugTexts(Activity activity) {
        return Screens.texts(activity.findViewById(R.id.global_search_home_sug_list));
    }

    /**
     * Each call removes the oldest launch from the queue, and returns null when no page was
     * started.
     */
    private static ShadowActivity.IntentForResult started(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The history tags of the home, after a return from an opened page reloaded them. */
    private static List<String> historyAfterReturn(Activity activity, Intent opened) {
        // Delivers a cancelled result for the opened intent, as when the user comes back, so the
        // home page reloads its history.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_CANCELED, null);
        Screens.settle();
        return Screens.texts(activity.findViewById(R.id.global_search_home_history_info));
    }

    private static void search(Activity activity, String text) {
        type(activity, text);
        // Lets the suggestions for the typed text arrive before the search button is tapped.
        Screens.settle();
        tap(activity.findViewById(R.id.global_search_titlebar), "搜索");
    }

    @Test
    public void opensWithTheSectionsOfTheBackEndAndItsDefaultHint() {
        SearchHomeActivity activity = open(launcher());

        List<String> texts = Screens.texts(activity.findViewById(R.id.global_search_home_main_info_list));
        assertTrue(texts.toString(), texts.contains("发现好去处"));
        assertTrue(texts.toString(), texts.contains("灵隐寺"));
        assertTrue(texts.toString(), texts.contains("杭州酒店热榜"));
        assertTrue(texts.toString(), texts.contains("交通出行"));
        assertTrue(texts.toString(), texts.contains("¥530起"));
        assertTrue(activity.findViewById(R.id.global_search_home_banner_item_img).isShown());
        // With no placeholder extra, the hint comes from the back end's hot word.
        assertEquals("西湖", searchBox(activity).getHint().toString());
    }

    @Test
    public void placeholderOfTheCallerIsTheHint() {
        SearchHomeActivity activity = open(launcher().putExtra("placeholder", "去哪玩"));

        assertEquals("去哪玩", searchBox(activity).getHint().toString());
    }

    @Test
    public void typingShowsSuggestionsInPlaceOfTheHomeAndTheDeleteIconBringsItBack() {
        SearchHomeActivity activity = open(launcher());

        type(activity, "西");
        Screens.settle();
        assertFalse(activity.findViewById(R.id.global_search_home_main_info).isShown());
        assertTrue(sugTexts(activity).toString(), sugTexts(activity).contains("西溪国家湿地公园"));

        // The delete icon is matched by its text; tapping it must both empty the box and swap the
        // suggestions back for the home sections.
        tap(activity.findViewById(R.id.global_search_titlebar), "×");
        assertEquals("", searchBox(activity).getText().toString());
        assertTrue(activity.findViewById(R.id.global_search_home_main_info).isShown());
        assertFalse(activity.findViewById(R.id.global_search_home_sug_layout).isShown());
    }

    @Test
    public void anAnswerForAnOlderTextArrivingLateIsNotShown() {
        SearchHomeActivity activity = open(launcher());
        type(activity, "西");
        Screens.settle();

        // No settle between these two calls, so the query for the longer text is still pending
        // when the shorter one is typed. The list must then hold the answer for the last text,
        // whichever answer arrives last.
        type(activity, "西湖");
        type(activity, "西");
        Screens.settle();

        assertTrue(sugTexts(activity).toString(), sugTexts(activity).contains("西溪国家湿地公园"));
    }

    @Test
    public void aSuggestionOpensItsLinkInTheWebViewAndIsSavedToTheHistoryOfTheBackEnd() {
        SearchHomeActivity activity = open(launcher());
        type(activity, "西");
        Screens.settle();

        assertTrue(sugTexts(activity).toString(), sugTexts(activity).contains("西湖一日游 含游船"));
        tap(activity.findViewById(R.id.global_search_home_sug_list), "西湖一日游 含游船");

        ShadowActivity.IntentForResult opened = started(activity);
        assertEquals("page://act_webview", opened.intent.getDataString());
        assertEquals("https://127.0.0.1/vacation/detail.html?id=g3001", opened.intent.getStringExtra("url"));
        // The suggestion is opened for a result, which lets the home page reload its history when
        // the user returns.
        assertEquals(1001, opened.requestCode);
        // A second, fresh page reads the history from the back end, so this proves the suggestion
        // was saved there, not just in the first page's memory.
        List<String> next = Screens.texts(open(launcher()).findViewById(R.id.global_search_home_history_info));
        assertEquals("西湖一日游 含游船", next.get(0));
    }

    @Test
    public void aTagWithANativeLinkOpensThatPageWithItsParams() {
        SearchHomeActivity activity = open(launcher());

        tap(activity.findViewById(R.id.global_search_home_main_info_list), "灵隐寺");

        ShadowActivity.IntentForResult opened = started(activity);
        assertEquals(RESULT_PAGE, opened.intent.getDataString());
        assertEquals("灵隐寺", opened.intent.getStringExtra("keyword"));
        // Resolving the intent through the package manager checks that the result-page link is
        // routed to SearchResultActivity by the manifest.
        assertEquals(SearchResultActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(opened.intent, 0).activityInfo.name);
    }

    @Test
    public void searchOpensTheResultPageForTheTypedTextAndClearsTheBox() {
        SearchHomeActivity activity = open(launcher());

        search(activity, "灵隐");

        ShadowActivity.IntentForResult opened = started(activity);
        assertEquals(RESULT_PAGE, opened.intent.getDataString());
        assertEquals("灵隐", opened.intent.getStringExtra("keyword"));
        // The box is emptied once the search starts, so a user coming back sees the home sections
        // rather than suggestions.
        assertEquals("", searchBox(activity).getText().toString());
    }

    @Test
    public void anEmptyBoxSearchesTheHintAndWithoutAHintDoesNothing() {
        SearchHomeActivity activity = open(launcher());
        tap(activity.findViewById(R.id.global_search_titlebar), "搜索");
        assertEquals("西湖", started(activity).intent.getStringExtra("keyword"));

        // Makes the next hot-word call fail, so the second page opens with no hint and an empty
        // box, and the search button must start nothing.
        SearchBackend.failNext("mtop.trip.search.hotword.native");
        SearchHomeActivity noHint = open(launcher());
        tap(noHint.findViewById(R.id.global_search_titlebar), "搜索");
        assertNull(started(noHint));
    }

    @Test
    public void aRepeatedQueryMovesToTheHeadOfTheHistory() {
        SearchHomeActivity activity = open(launcher());
        search(activity, "灵隐");
        search(activity, "宋城");
        search(activity, "灵隐");
        // Each search started a page; these two calls drop the first two launches, so the next
        // call returns the third.
        started(activity);
        started(activity);

        List<String> history = historyAfterReturn(activity, started(activity).intent);

        // Three searches leave two entries: the repeated query is not stored twice but moved to
        // the front.
        assertEquals("[灵隐, 宋城]", history.toString());
    }

    @Test
    public void clearingTheHistoryAsksFirstAndCancelKeepsIt() {
        SearchHomeActivity activity = open(launcher());
        search(activity, "灵隐");
        // The search and the return make the history section appear, with its clear button.
        historyAfterReturn(activity, started(activity).intent);

        tap(activity.findViewById(R.id.global_search_home_main_info_list), "清除");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定清空历史记录？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.settle();
        assertTrue(homeTexts(activity).contains("灵隐"));

        tap(activity.findViewById(R.id.global_search_home_main_info_list), "清除");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertFalse(homeTexts(activity).contains("搜索历史"));
        // A fresh page also shows no history, so the clear reached the back end.
        assertFalse(homeTexts(open(launcher())).contains("搜索历史"));
    }

    @Test
    public void rankListsAndTrafficCardsOpenTheirLinksWithoutHistory() {
        SearchHomeActivity activity = open(launcher());
        View list = activity.findViewById(R.id.global_search_home_main_info_list);

        tap(list, "查看全部");
        assertEquals("https://127.0.0.1/rank/hotel.html?city=HGH", started(activity).intent.getStringExtra("url"));
        tap(list, "¥530起");
        assertEquals("page://flight_list", started(activity).intent.getDataString());
        tap(activity.findViewById(R.id.global_search_home_rank_list_info), "杭州西湖国宾馆");
        assertEquals("page://hotel_detail", started(activity).intent.getDataString());

        // Three links were opened above, yet a fresh page has no history section, so these links
        // are not recorded.
        assertFalse(homeTexts(open(launcher())).contains("搜索历史"));
    }

    @Test
    public void backLeavesThePageAndATouchHidesTheKeyboard() {
        SearchHomeActivity activity = open(launcher());
        EditText box = searchBox(activity);
        box.requestFocus();

        // A down event at the origin, with no view there taking it, must clear the search box's
        // focus.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(box.hasFocus());

        tap(activity.findViewById(R.id.global_search_titlebar), "<");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedFromTheResultPageANativeLinkIsReturnedAsTheResult() {
        // The keyword extra marks a page opened from the result page. Searching must then finish
        // with RESULT_OK and hand the link back in the "url" extra, not start a new page.
        SearchHomeActivity activity = open(launcher().putExtra("keyword", "灵隐"));

        tap(activity.findViewById(R.id.global_search_titlebar), "搜索");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("url").startsWith(RESULT_PAGE));
        assertNull(started(activity));
    }
}
