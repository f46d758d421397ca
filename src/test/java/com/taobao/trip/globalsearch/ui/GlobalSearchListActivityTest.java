/*
 * Robolectric tests for GlobalSearchListActivity, opened through its page link with any number of
 * key/value extras. The page loads a vacation list URL into the web view. The part of the URL
 * after "#?" carries keywords, category and city. Typing hides the web view behind a suggestion
 * list. A suggestion tap, the search key, a voice answer or cancel bring the web view back, with a
 * new keyword or the original one. Tests check a prefix, a suffix or a "#?keywords=…&" piece of
 * the loaded URL instead of the whole string.
 */
package com.taobao.trip.globalsearch.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.taobao.trip.commonservice.evolved.db.DBManager;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.taobao.trip.globalsearch.ui.OldPages.box;
import static com.taobao.trip.globalsearch.ui.OldPages.loaded;
import static com.taobao.trip.globalsearch.ui.OldPages.search;
import static com.taobao.trip.globalsearch.ui.OldPages.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The oldest result page: GlobalSearchListActivity (page global_search_list). */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchListActivityTest {

    /**
     * OldPages.open reads extras in pairs as key then value, and drops an odd trailing one.
     */
    private static GlobalSearchListActivity open(String... extras) {
        return OldPages.open(GlobalSearchListActivity.class, "page://global_search_list", extras);
    }

    private static ListView suggestions(Activity activity) {
        return (ListView) activity.findViewById(R.id.lv_search_suggestion_content);
    }

    /**
     * commit writes synchronously, so the city is stored before the activity that reads it is
     * opened.
     */
    private static void setCity(String city) {
        RuntimeEnvironment.getApplication().getSharedPreferences("location", 0).edit().putString("city", city).commit();
    }

    @Test
    public void loadsTheVacationListPageOfThePageSettingsForTheKeywords() {
        GlobalSearchListActivity activity = open("keywords", "西湖", "category", "3");

        String url = loaded(activity);
        // The query is compared only up to "t=", and the value after it is not checked.
        assertTrue(url, url.startsWith("http://127.0.0.1/vacation/list.html?from=search&t="));
        // The fragment repeats the keywords and category extras exactly as passed, in that order.
        assertTrue(url, url.endsWith("#?keywords=西湖&category=3"));
        assertEquals("西湖", box(activity).getSearchText());
    }

    @Test
    public void theLocatedCityReplacesTheCityOfTheCallerForLaterLoads() {
        // The first load ends with the caller's city "北京". After a new search the URL ends with
        // category=2 and city=杭州, the located city stored here.
        setCity("杭州");
        GlobalSearchListActivity activity = open("keywords", "西湖", "city", "北京");
        assertTrue(loaded(activity), loaded(activity).endsWith("&city=北京"));

        type(activity, "灵隐寺");
        search(activity);

        assertTrue(loaded(activity), loaded(activity).endsWith("#?keywords=灵隐寺&category=2&city=杭州"));
    }

    @Test
    public void typingListsTheVacationSuggestionsInsteadOfThePage() {
        GlobalSearchListActivity activity = open("keywords", "西湖");

        type(activity, "杭");

        assertEquals("[杭州, 杭州3天2晚自由行, 西湖一日游 含游船, 宋城千古情演出门票+接送]",
                Screens.texts(suggestions(activity)).toString());
        // While suggestions are listed, the web view is hidden.
        assertFalse(activity.findViewById(R.id.trip_webview).isShown());
    }

    @Test
    public void aSuggestionLoadsThePageForItsKeywords() {
        GlobalSearchListActivity activity = open("keywords", "西湖");
        type(activity, "杭");

        assertTrue(Screens.tapRow(suggestions(activity), "杭州3天2晚自由行"));
        Screens.settle();

        // The trailing "&" makes sure the keyword ends there, so a longer keyword that starts the
        // same way would not match.
        assertTrue(loaded(activity), loaded(activity).contains("#?keywords=杭州3天2晚自由行&"));
        assertEquals("杭州3天2晚自由行", box(activity).getSearchText());
        assertTrue(activity.findViewById(R.id.trip_webview).isShown());
        assertFalse(suggestions(activity).isShown());
    }

    @Test
    public void searchingTakesTheKeywordsOfTheFirstSuggestion() {
        GlobalSearchListActivity activity = open("keywords", "西湖");
        type(activity, "西");

        // After typing "西", the search key loads the keywords of the first suggestion, "西湖一日游
        // 含游船", not the typed text.
        search(activity);

        assertTrue(loaded(activity), loaded(activity).contains("#?keywords=西湖一日游 含游船&"));
        assertTrue(activity.findViewById(R.id.trip_webview).isShown());
    }

    @Test
    public void searchingBeforeTheNewSuggestionsArriveSearchesTheTypedText() {
        GlobalSearchListActivity activity = open("keywords", "西湖");
        type(activity, "西");
        // The text is changed without settling again, so the list still holds the suggestions for
        // "西"; the search then takes the typed "乌镇".
        box(activity).getSearchEditText().setText("乌镇");

        search(activity);

        assertTrue(loaded(activity), loaded(activity).contains("#?keywords=乌镇&"));
    }

    @Test
    public void withoutArgumentsASearchStillLoadsThePage() {
        // Opened with no extras at all.
        GlobalSearchListActivity activity = open();
        // The content view's first child is the root of the activity's layout, and its id is used
        // as the fragment container.
        int container = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getId();
        // commitNow runs the replace at once, so the fresh GlobalSearchListFragment is attached
        // and moved to the activity's state before typing.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(container, new GlobalSearchListFragment()).commitNow();
        Screens.settle();
        type(activity, "乌镇");

        search(activity);

        // String.valueOf turns a null URL into "null", so the check fails with a message instead
        // of throwing.
        assertTrue(String.valueOf(loaded(activity)), String.valueOf(loaded(activity)).contains("#?keywords=乌镇&"));
    }

    @Test
    public void withoutSuggestionsTheTypedTextIsTheOnlyOneAndIsSearched() {
        GlobalSearchListActivity activity = open("keywords", "西湖");
        type(activity, "乌镇");
        // With no suggestions from the back end, the list holds just the typed text, and the
        // search key loads it.
        assertEquals("[乌镇]", Screens.texts(suggestions(activity)).toString());

        search(activity);

        assertTrue(loaded(activity), loaded(activity).contains("#?keywords=乌镇&"));
    }

    @Test
    public void theVoiceAnswerLoadsItsFirstSuggestion() {
        DBManager.getInstance().setKeyValue("Voice_Input_Enable", "1");
        GlobalSearchListActivity activity = open("keywords", "西湖");

        box(activity).getSearchVoiceView().performClick();

        ShadowActivity.IntentForResult voice = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("page://speech_input", voice.intent.getDataString());
        // The voice answer "杭" is not loaded as it is; its first suggestion "杭州" is loaded and put
        // in the box.
        shadowOf(activity).receiveResult(voice.intent, Activity.RESULT_OK, new Intent().putExtra("keywords", "杭"));
        Screens.settle();
        assertTrue(loaded(activity), loaded(activity).contains("#?keywords=杭州&"));
        assertEquals("杭州", box(activity).getSearchText());
    }

    @Test
    public void cancelPutsBackTheKeywordsAndThePage() {
        GlobalSearchListActivity activity = open("keywords", "西湖");
        type(activity, "北");

        // Cancel puts back the keyword the page opened with and shows the web view again.
        assertTrue(Screens.tap(box(activity), "取消"));
        Screens.settle();

        assertEquals("西湖", box(activity).getSearchText());
        assertTrue(activity.findViewById(R.id.trip_webview).isShown());
        assertFalse(suggestions(activity).isShown());
    }

    @Test
    public void theBackArrowLeavesThePage() {
        GlobalSearchListActivity activity = open("keywords", "西湖");

        Screens.first(box(activity), ImageView.class).performClick();

        assertTrue(activity.isFinishing());
    }
}
