package com.taobao.trip.globalsearch;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.taobao.trip.common.util.executor.GlobalExecutorService;

import searchbackend.SearchBackend;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: wait for the back end and the main looper, and read what a screen shows. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper, and what background threads post to it, until things are quiet. */
    public static void settle() {
        // Ten rounds, because finishing work in one place can post new work to another, and one
        // pass can leave that work unrun. The fixed count also stops a test that never goes quiet
        // from hanging.
        for (int i = 0; i < 10; i++) {
            SearchBackend.awaitIdle(2000);
            GlobalExecutorService.getInstance().awaitIdle(20000);
            // Moves the paused main looper's clock 200 ms ahead, so tasks posted with a delay run
            // too, not only those already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** The windows of the app (activities, dialogs, pop-ups), bottom first. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            // The window list is reached through reflection because it has no public accessor.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            // Copied, so windows added or removed later do not change the list the caller holds.
            return new ArrayList<>((List<View>) views.get(global));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The window shown on top (a dialog's or pop-up's, else the activity's). */
    public static View topWindow() {
        List<View> all = windows();
        // Walks from the end, so the last shown window wins. The result is null when no window is
        // shown.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShown()) {
                return all.get(i);
            }
        }
        return null;
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Stops here, because nothing under a view that is not shown can be shown either.
        if (!view.isShown()) {
            return;
        }
        // Text views with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first visible view of that class under root, or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (!root.isShown()) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible text view under root that shows text, or null. */
    public static TextView withText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        // contentEquals compares characters, so styled text matches its plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text under root: clicks it or its first clickable parent; false when none shows it. */
    public static boolean tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            return false;
        }
        // Stops at the root when no view is clickable. performClick on it then reports whether it
        // had a listener.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view.performClick();
    }

    /** Clicks the shown row of the list that shows text, as a tap on it does; false when none does. */
    public static boolean tapRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (withText(row, text) != null) {
                // Child indexes count from the first visible row. With first visible position 5
                // and child 2, the adapter position is 7.
                int position = list.getFirstVisiblePosition() + i;
                // Goes through the list's item-click listener, not the row's own click.
                return list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
        return false;
    }
}
