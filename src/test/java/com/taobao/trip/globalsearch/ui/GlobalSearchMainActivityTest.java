/*
 * Robolectric tests for GlobalSearchMainActivity, the search index page. They cover hot-word tags
 * from the back end, cached in DBManager; a history of tags kept in GlobalSearchPreferences; a
 * banner and box hint; suggestions while typing; and the search, voice and cancel actions of the
 * box. Each test opens a fresh activity through a controller kept in a field, so it can pause and
 * resume that same instance. It then checks views, the two stores, or the intent the activity
 * started. The history is cleared before every test, while the hot-word cache and the voice switch
 * in DBManager are set only by the tests that need them.
 */
package com.taobao.trip.globalsearch.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.taobao.trip.commonservice.evolved.db.DBManager;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.Screens;
import com.taobao.trip.globalsearch.utils.GlobalSearchPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import searchbackend.SearchBackend;

import static com.taobao.trip.globalsearch.ui.OldPages.box;
import static com.taobao.trip.globalsearch.ui.OldPages.search;
import static com.taobao.trip.globalsearch.ui.OldPages.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older search index: GlobalSearchMainActivity showing GlobalSearchMainFragment. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchMainActivityTest {

    /**
     * Key in GlobalSearchPreferences for the history: a JSON array of tags with dispTitle and,
     * optionally, nativeUrl.
     */
    private static final String HISTORY_KEY = "search_history_key";
    /**
     * DBManager key for the cached hot words: a JSON array of objects with dispTitle and keyword.
     */
    private static final String HOT_WORDS_KEY = "App_Global_Search_Hotwords2";

    /**
     * Kept so a test can drive later lifecycle steps on the activity it opened.
     */
    private ActivityController<GlobalSearchMainActivity> controller;

    @Before
    public void emptyHistory() {
        // the history store is a process-wide singleton that outlives each test's application
        history().getSharedPreferences().edit().clear().commit();
    }

    private static GlobalSearchPreferences history() {
        return GlobalSearchPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    private GlobalSearchMainActivity open() {
        // setup takes the activity through create, start and resume, and Screens.settle is called
        // before views are read.
        controller = Robolectric.buildActivity(GlobalSearchMainActivity.class, new Intent()).setup();
        Screens.settle();
        return controller.get();
    }

    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // This fails with a readable message instead of a NullPointerException when nothing was
        // started.
        assertTrue("nothing was opened", intent != null);
        return intent;
    }

    @Test
    public void showsTheHotWordsOfTheBackEndAndCachesThem() {
        GlobalSearchMainActivity activity = open();

        assertTrue(Screens.texts(activity.findViewById(R.id.tlv_multiline_tag_view)).contains("西湖"));
        // Hot words from the back end are also written to the DBManager cache.
        assertTrue(DBManager.getInstance().getValueFromKey(HOT_WORDS_KEY).contains("西湖"));
        // The history row is hidden while the history is empty, and the voice button is hidden
        // without the voice key.
        assertFalse(activity.findViewById(R.id.ll_history_record).isShown());
        assertFalse(box(activity).getSearchVoiceView().isShown());
    }

    @Test
    public void cachedHotWordsStayWhenTheBackEndFails() {
        DBManager.getInstance().setKeyValue(HOT_WORDS_KEY, "[{\"dispTitle\":\"灵隐寺\",\"keyword\":\"灵隐寺\"}]");
        // The cached list is stored and the hot-words call is primed to fail before opening, so
        // the tags must come from the cache alone.
        SearchBackend.failNext("mtop.trip.search.hotwords");

        GlobalSearchMainActivity activity = open();

        assertEquals("[灵隐寺]", Screens.texts(activity.findViewById(R.id.tlv_multiline_tag_view)).toString());
    }

    @Test
    public void aHotWordOpensItsSearchAndGoesIntoTheHistory() {
        GlobalSearchMainActivity activity = open();

        assertTrue(Screens.tap(activity.findViewById(R.id.tlv_multiline_tag_view), "西湖"));

        Intent intent = started(activity);
        assertEquals("page://global_search_result", intent.getDataString());
        assertEquals("西湖", intent.getStringExtra("keyword"));
        // The history row is checked only after a pause and resume of the same activity, when the
        // tapped hot word is expected to show.
        controller.pause().resume();
        Screens.settle();
        assertEquals("[西湖]", Screens.texts(activity.findViewById(R.id.hlv_singleline_tag_view)).toString());
    }

    @Test
    public void aHistoryTagOpensItsPage() {
        history().putString(HISTORY_KEY, "[{\"dispTitle\":\"灵隐寺\",\"nativeUrl\":\"page://scenic_detail?id=s2002\"}]");
        GlobalSearchMainActivity activity = open();

        assertTrue(Screens.tap(activity.findViewById(R.id.hlv_singleline_tag_view), "灵隐寺"));

        Intent intent = started(activity);
        assertEquals("page://scenic_detail", intent.getDataString());
        assertEquals("s2002", intent.getStringExtra("id"));
    }

    @Test
    public void clearingTheHistoryEmptiesItWithAToast() {
        history().putString(HISTORY_KEY, "[{\"dispTitle\":\"灵隐寺\"}]");
        GlobalSearchMainActivity activity = open();
        assertTrue(activity.findViewById(R.id.ll_history_record).isShown());

        activity.findViewById(R.id.tv_history_clear).performClick();

        assertFalse(activity.findViewById(R.id.ll_history_record).isShown());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // Clearing leaves the key holding an empty JSON array rather than removing it.
        assertEquals("[]", history().getString(HISTORY_KEY, null));
    }

    @Test
    public void theBannerAndTheHintComeFromTheContentServiceAndTheBannerOpensItsLink() {
        GlobalSearchMainActivity activity = open();

        // The hint and the banner both come from the content service, and the banner tap opens a
        // web view with its link in the "url" extra.
        assertEquals("西湖", box(activity).getSearchEditText().getHint().toString());
        View banner = activity.findViewById(R.id.search_banner);
        assertTrue(banner.isShown());
        banner.performClick();
        Intent intent = started(activity);
        assertEquals("page://act_webview", intent.getDataString());
        assertEquals("https://127.0.0.1/vacation/detail.html?id=g3001", intent.getStringExtra("url"));
    }

    @Test
    public void typingListsTheSuggestions() {
        GlobalSearchMainActivity activity = open();

        type(activity, "亚朵");

        assertTrue(activity.findViewById(R.id.rl_search_suggestion_container).isShown());
        assertEquals("[杭州湖滨亚朵酒店, 北京前门亚朵酒店]",
                Screens.texts(activity.findViewById(R.id.lv_search_suggestion_content)).toString());
    }

    @Test
    public void aSuggestionOpensItsPageAndGoesIntoTheHistory() {
        GlobalSearchMainActivity activity = open();
        type(activity, "亚朵");

        assertTrue(Screens.tapRow((ListView) activity.findViewById(R.id.lv_search_suggestion_content), "北京前门亚朵酒店"));

        assertEquals("page://hotel_detail", started(activity).getDataString());
        // Tapping a suggestion also stores that suggestion in the history.
        assertTrue(history().getString(HISTORY_KEY, "").contains("北京前门亚朵酒店"));
    }

    @Test
    public void searchingAnEmptyBoxOpensTheLinkOfTheSearchBar() {
        GlobalSearchMainActivity activity = open();

        // With nothing typed, the search key follows the search bar's link, which is the result
        // page for the hint keyword "西湖".
        search(activity);

        Intent intent = started(activity);
        assertEquals("page://global_search_result", intent.getDataString());
        assertEquals("西湖", intent.getStringExtra("keyword"));
    }

    @Test
    public void searchingTypedTextOpensTheResultPageWithKeywordAndMeta() {
        GlobalSearchMainActivity activity = open();
        type(activity, "亚朵");

        search(activity);

        Intent intent = started(activity);
        assertEquals("page://global_search_result", intent.getDataString());
        assertEquals("亚朵", intent.getStringExtra("keyword"));
        // The meta extra is the same string the card page carries in its reload URL.
        assertEquals("0$[\"1\"]", intent.getStringExtra("meta"));
    }

    @Test
    public void searchingTheTitleOfASuggestionOpensThatSuggestion() {
        GlobalSearchMainActivity activity = open();
        type(activity, "灵隐寺");

        // Because the typed text equals a suggestion's title, the search key opens that
        // suggestion's page instead of the result page.
        search(activity);

        assertEquals("page://scenic_detail", started(activity).getDataString());
    }

    @Test
    public void theVoiceAnswerFillsTheBox() {
        DBManager.getInstance().setKeyValue("Voice_Input_Enable", "1");
        GlobalSearchMainActivity activity = open();

        box(activity).getSearchVoiceView().performClick();

        ShadowActivity.IntentForResult voice = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("page://speech_input", voice.intent.getDataString());
        shadowOf(activity).receiveResult(voice.intent, Activity.RESULT_OK, new Intent().putExtra("keywords", "亚朵"));
        Screens.settle();
        assertEquals("亚朵", box(activity).getSearchText());
        // The voice answer fills the box and lists suggestions, but does not open a page.
        assertTrue(activity.findViewById(R.id.rl_search_suggestion_container).isShown());
    }

    @Test
    public void cancelLeavesThePage() {
        GlobalSearchMainActivity activity = open();

        assertTrue(Screens.tap(box(activity), "取消"));

        // Cancel on this page finishes the activity and starts nothing.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
