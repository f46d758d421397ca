/*
 * Robolectric tests for GlobalSearchCardListActivity, opened through its page link with a single
 * "keyword" extra. Each test opens the page through OldPages and then uses the search box: typing,
 * the keyboard search key, a voice answer, cancel or the back arrow. It then checks the URL last
 * loaded into the web view, the box text, whether the suggestion container is on screen, and which
 * activity, if any, was started. The helpers here parse the loaded URL as a Uri, so that query
 * parameters can be compared one at a time.
 */
package com.taobao.trip.globalsearch.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import static com.taobao.trip.globalsearch.ui.OldPages.search;
import static com.taobao.trip.globalsearch.ui.OldPages.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older card result page: GlobalSearchCardListActivity (page global_search_result). */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchCardListActivityTest {

    /**
     * Every loaded card page URL must begin with this, followed by "?" and its query string.
     */
    private static final String PAGE = "https://h5.example/trip/home-searchlist/multiple/index.html";

    /**
     * OldPages.open runs the activity through setup and settles before returning, so the first
     * page load has already happened.
     */
    private static GlobalSearchCardListActivity open(String keyword) {
        return OldPages.open(GlobalSearchCardListActivity.class, "page://global_search_result", "keyword", keyword);
    }

    private static Uri loaded(Activity activity) {
        return Uri.parse(OldPages.loaded(activity));
    }

    /**
     * isShown is false when the container or any of its ancestors is not visible, so this reports
     * whether the list is actually on screen.
     */
    private static boolean suggestionsShown(Activity activity) {
        return activity.findViewById(R.id.rl_search_suggestion_container).isShown();
    }

    @Test
    public void loadsTheCardPageForTheKeywordAndTheLocation() {
        // The test expects the first load to carry this city as userCity, so it is committed
        // before the activity opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("location", 0).edit().putString("city", "杭州").commit();

        GlobalSearchCardListActivity activity = open("西湖");

        Uri url = loaded(activity);
        // The full URL is passed as the message, so a failure prints what was actually loaded.
        assertTrue(url.toString(), url.toString().startsWith(PAGE + "?"));
        assertEquals("西湖", url.getQueryParameter("keyword"));
        assertEquals("杭州", url.getQueryParameter("userCity"));
        assertEquals("西湖", box(activity).getSearchText());
        assertFalse(suggestionsShown(activity));
    }

    @Test
    public void typingListsTheSuggestions() {
        GlobalSearchCardListActivity activity = open("西湖");

        type(activity, "灵隐");

        assertTrue(suggestionsShown(activity));
        assertEquals("[灵隐寺, 灵隐寺到龙井村徒步攻略]",
                Screens.texts(activity.findViewById(R.id.lv_search_suggestion_content)).toString());
    }

    @Test
    public void aSuggestionOfThisPageReloadsItInPlace() {
        GlobalSearchCardListActivity activity = open("西湖");
        type(activity, "杭");

        // tapRow returns false when no row shows that text, hence the assertTrue around it.
        assertTrue(Screens.tapRow((ListView) activity.findViewById(R.id.lv_search_suggestion_content), "杭州"));
        Screens.settle();

        assertEquals("杭州", loaded(activity).getQueryParameter("keyword"));
        assertEquals("杭州", box(activity).getSearchText());
        assertFalse(suggestionsShown(activity));
        // Nothing was started: a suggestion that belongs to this page reloads the web view in
        // place instead of navigating.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anotherSuggestionOpensItsPage() {
        GlobalSearchCardListActivity activity = open("西湖");
        type(activity, "灵隐");

        assertTrue(Screens.tapRow((ListView) activity.findViewById(R.id.lv_search_suggestion_content), "灵隐寺"));

        // Unlike the in-place case, this suggestion starts its own page, and the web view keeps
        // the original keyword.
        assertEquals("page://scenic_detail", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("西湖", loaded(activity).getQueryParameter("keyword"));
    }

    @Test
    public void searchingReloadsThePageWithKeywordAndMeta() {
        GlobalSearchCardListActivity activity = open("西湖");
        type(activity, "亚朵");

        search(activity);

        Uri url = loaded(activity);
        assertEquals("亚朵", url.getQueryParameter("keyword"));
        // The search key reload must carry this exact meta string next to the new keyword.
        assertEquals("0$[\"1\"]", url.getQueryParameter("meta"));
        assertFalse(suggestionsShown(activity));
    }

    @Test
    public void theVoiceAnswerFillsTheBoxAndAsksForSuggestions() {
        // The voice key is enabled in DBManager before the page opens, so the box shows its voice
        // button.
        DBManager.getInstance().setKeyValue("Voice_Input_Enable", "1");
        GlobalSearchCardListActivity activity = open("西湖");

        box(activity).getSearchVoiceView().performClick();

        ShadowActivity.IntentForResult voice = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("page://speech_input", voice.intent.getDataString());
        // The answer goes back to the intent that was started for a result, with the recognised
        // text in the "keywords" extra.
        shadowOf(activity).receiveResult(voice.intent, Activity.RESULT_OK, new Intent().putExtra("keywords", "西溪"));
        Screens.settle();
        assertEquals("西溪", box(activity).getSearchText());
        // Unlike the search key, the voice answer only fills the box and lists suggestions.
        assertTrue(suggestionsShown(activity));
    }

    @Test
    public void cancelHidesTheSuggestions() {
        GlobalSearchCardListActivity activity = open("西湖");
        type(activity, "灵隐");

        assertTrue(Screens.tap(box(activity), "取消"));

        assertFalse(suggestionsShown(activity));
        // Cancel here hides the suggestions but keeps the page open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theBackArrowLeavesThePage() {
        GlobalSearchCardListActivity activity = open("西湖");

        // The back arrow is the first ImageView inside the search box.
        Screens.first(box(activity), ImageView.class).performClick();

        assertTrue(activity.isFinishing());
    }
}
