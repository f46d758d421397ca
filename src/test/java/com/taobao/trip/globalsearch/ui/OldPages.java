package com.taobao.trip.globalsearch.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import com.taobao.trip.commonui.widget.SearchboxView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the older screens: their search box and web view. */
final class OldPages {

    private OldPages() {
    }

    /** Starts the activity as its page link with those extras (key, value, ...). */
    static <T extends Activity> T open(Class<T> cls, String page, String... extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page)).setClass(RuntimeEnvironment.getApplication(), cls);
        // Extras are read in pairs; a key without a value at the end is dropped.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() runs create, start and resume; settle then lets posted work run before the
        // caller looks.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle();
        return activity;
    }

    static SearchboxView box(Activity activity) {
        return (SearchboxView) activity.findViewById(R.id.global_search_box);
    }

    /** Types into the focused search box, then lets the back end answer. */
    static void type(Activity activity, String text) {
        box(activity).getSearchEditText().requestFocus();
        box(activity).getSearchEditText().setText(text);
        Screens.settle();
    }

    /** The keyboard's search key. */
    static void search(Activity activity) {
        // onEditorAction calls the box's editor action listener just as the keyboard's search key
        // would.
        box(activity).getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
    }

    static String loaded(Activity activity) {
        // This is null while the web view has loaded nothing.
        return shadowOf((WebView) activity.findViewById(R.id.trip_webview)).getLastLoadedUrl();
    }
}
