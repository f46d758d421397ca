/*
 * Drives the app's activities by text commands. main passes in the arguments and runs drive as a
 * JUnit test under Robolectric; drive opens the first activity and then reads one command per
 * line. After each command, settle runs the looper and follow mirrors activity starts and finishes
 * onto a stack of Pages, so results flow back to their callers. show then prints every shown
 * window of the top page as an indented tree of ids, texts and hints. Views are addressed by
 * resource id name or by visible text through find, which searches the topmost window first.
 */
package com.taobao.trip.globalsearch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.trip.globalsearch.common.SharedSingleClickListener;
import com.zenvelix.commonui.refreshview.ZenvelixRefreshViewLayout;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import searchbackend.SearchBackend;


import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: `./run [Activity] [key=value ...] [@FILE:KEY=VALUE ...]` opens that activity under
 * Robolectric with those extras (after storing the @ settings in SharedPreferences), prints the
 * screen and takes commands from standard input (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Run {
    // The test runs in Robolectric's own class loader, so main hands over through a property.
    private static final String ARGS = "run.args";
    /**
     * Writes straight to the process's standard output with auto-flush, so screen dumps stay on
     * stdout after main points System.out at standard error, where stray prints from app code then
     * land.
     */
    private static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true);

    /** A started activity, with the activity that started it and the request code. */
    private static class Page {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Activity caller;
        /**
         * The intent exactly as the caller passed it, before the component was filled in. Results
         * are delivered against this intent; it is null for the first page.
         */
        Intent request;
        /**
         * A negative code means the caller expects no result; the first page uses -1.
         */
        int requestCode;
    }

    /**
     * The top is the page on screen: follow pushes started pages and pops finished ones, and the
     * read loop stops once the stack is empty.
     */
    private final Deque<Page> stack = new ArrayDeque<>();
    // The page of another module that is open on top, if any, and who opened it for a result.
    private String otherPage;
    /**
     * The intent that opened the other module's page, handed back to its caller by back or reply.
     */
    private Intent otherIntent;
    private Activity lastOtherCaller;
    /**
     * The last toast already printed. It is compared by identity, so each new toast is printed
     * once.
     */
    private Toast lastToast;

    /**
     * Joins the arguments one per line with a trailing newline. With no arguments the property is
     * a single newline, which splits into nothing, so the default activity opens. The process
     * exits 0 only when drive passed.
     */
    public static void main(String[] args) {
        System.setProperty(ARGS, String.join("\n", args) + "\n");
        System.setOut(System.err);
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void drive() throws Exception {
        // Without the property, as in a plain test run not started from main, there is nothing to
        // drive and the test passes at once.
        String args = System.getProperty(ARGS);
        if (args == null) {
            return;
        }
        // The default first page; the last bare argument without '=' replaces it.
        String name = "SearchHomeActivity";
        Bundle extras = new Bundle();
        for (String arg : args.split("\n")) {
            int eq = arg.indexOf('=');
            int colon = arg.indexOf(':');
            // Example: @search:city=hz gives file "search", key "city" and value "hz". colon > 1
            // requires a file name, and eq > colon keeps '=' out of it.
            if (arg.startsWith("@") && colon > 1 && eq > colon) {
                // @FILE:KEY=VALUE stores a setting in that SharedPreferences file first
                RuntimeEnvironment.getApplication().getSharedPreferences(arg.substring(1, colon), 0).edit()
                        .putString(arg.substring(colon + 1, eq), arg.substring(eq + 1)).commit();
            } else if (eq > 0) {
                // key=value becomes a string extra. A leading '=' (eq 0) makes the argument count
                // as an activity name instead.
                extras.putString(arg.substring(0, eq), arg.substring(eq + 1));
            } else if (!arg.isEmpty()) {
                name = arg;
            }
        }
        // An unknown name throws from findActivity uncaught, so the test fails and main exits 1.
        Intent intent = new Intent().setComponent(findActivity(name)).putExtras(extras);
        // A null caller and -1 mark the first page as started by no one.
        open(intent, null, -1);
        // Settling before the first dump shows the screen after its startup work has run.
        settle();
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        // The stack check runs after a line is read, so once the last page has closed, the loop
        // ends at the next input line or at end of input.
        while ((line = in.readLine()) != null && !stack.isEmpty()) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            // Example: "tap Search now" gives cmd "tap" and rest "Search now"; a bare command
            // gives an empty rest.
            String cmd = line.split(" ", 2)[0];
            String rest = line.length() > cmd.length() ? line.substring(cmd.length() + 1) : "";
            if (cmd.equals("quit")) {
                break;
            }
            // Any exception or error from a command is printed after "! " and the session goes on;
            // the screen is still settled and shown.
            try {
                command(cmd, rest);
            } catch (Throwable e) {
                OUT.println("! " + e);
            }
            settle();
            if (ShadowToast.getLatestToast() != lastToast) {
                lastToast = ShadowToast.getLatestToast();
                OUT.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            }
            // show has already printed, so the screen is not printed twice.
            if (!cmd.equals("show")) {
                show();
            }
        }
    }

    private void command(String cmd, String rest) {
        Activity top = stack.peek().activity;
        switch (cmd) {
            case "type":
                // By default the text goes to the first shown box of the topmost window, so a
                // dialog's box wins over the page's.
                List<View> windows = roots();
                EditText edit = firstEdit(windows.get(windows.size() - 1));
                String[] words = rest.split(" ", 2);
                View named = find(words[0]);
                // The id check matters because find also matches text: a first word that only
                // equals some box's text is typed, not taken as an id.
                if (named instanceof EditText && words[0].equals(idName(named))) {
                    // type ID TEXT; type ID alone empties that box
                    edit = (EditText) named;
                    rest = words.length == 2 ? words[1] : "";
                } else if (edit == null) {
                    // When the topmost window has no box, the page's own first box is used.
                    edit = firstEdit(top.getWindow().getDecorView());
                }
                edit.requestFocus();
                edit.setText(rest);
                // Puts the cursor after the text, where typing would leave it.
                edit.setSelection(edit.getText().length());
                break;
            case "tap":
                // a user's pace: the module's guard drops a second tap within 500 ms
                SharedSingleClickListener.reset();
                View view = find(rest);
                if (view == null) {
                    OUT.println("! nothing to tap: " + rest);
                    return;
                }
                // Climbs to the nearest clickable ancestor. A row inside a list is not clicked
                // itself but reported through the list's item click, which ends the command. At
                // the root, whatever view was reached is clicked.
                while (!view.isClickable() && view.getParent() instanceof View) {
                    if (view.getParent() instanceof AdapterView) {
                        // a row of a list: the list reports the item click
                        AdapterView<?> list = (AdapterView<?>) view.getParent();
                        int position = list.getPositionForView(view);
                        list.performItemClick(view, position, list.getItemIdAtPosition(position));
                        return;
                    }
                    view = (View) view.getParent();
                }
                view.performClick();
                break;
            case "enter":
                // Without a focused box, the first shown box of the page takes the key.
                View focus = top.getCurrentFocus();
                if (!(focus instanceof EditText)) {
                    focus = firstEdit(top.getWindow().getDecorView());
                }
                // the soft keyboard's action key: the box's editor action; unhandled, it is an Enter key
                EditText box = (EditText) focus;
                TextView.OnEditorActionListener action = shadowOf(box).getOnEditorActionListener();
                // The masked options give the box's action id, such as IME_ACTION_SEARCH, and the
                // null event is what an action key sends. A listener that returns true consumes
                // it, and no key events follow.
                if (action == null || !action.onEditorAction(box, box.getImeOptions() & EditorInfo.IME_MASK_ACTION, null)) {
                    box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                }
                break;
            case "back":
                // An open page of another module is closed first; a caller that asked for a result
                // gets RESULT_CANCELED with no data.
                if (otherPage != null) {
                    OUT.println("closed " + otherPage);
                    otherPage = null;
                    if (lastOtherCaller != null) {
                        shadowOf(lastOtherCaller).receiveResult(otherIntent, Activity.RESULT_CANCELED, null);
                        lastOtherCaller = null;
                    }
                } else if (roots().size() > 1) {
                    View window = roots().get(roots().size() - 1);
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    top.onBackPressed();
                }
                break;
            case "reply":
                if (lastOtherCaller == null) {
                    OUT.println("! no page of another module waits for a reply");
                    return;
                }
                Intent data = new Intent();
                // Each key=value word becomes a string extra, and words with no '=' after their
                // first character are skipped.
                for (String pair : rest.split(" ")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        data.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
                shadowOf(lastOtherCaller).receiveResult(otherIntent, Activity.RESULT_OK, data);
                OUT.println("closed " + otherPage);
                otherPage = null;
                lastOtherCaller = null;
                break;
            case "show":
                show();
                break;
            case "scroll":
                // Only the topmost window is scrolled. A RecyclerView is preferred over an
                // AbsListView, and the tallest of each is taken as the page's list.
                View window = roots().get(roots().size() - 1);
                RecyclerView list = tallest(window, RecyclerView.class);
                AbsListView listView = tallest(window, AbsListView.class);
                if (list != null) {
                    // Scrolls one list height per command, negative for "up"; the smooth scroll
                    // runs during settle.
                    list.smoothScrollBy(0, rest.equals("up") ? -list.getHeight() : list.getHeight());
                } else if (listView != null) {
                    listView.scrollListBy(rest.equals("up") ? -listView.getHeight() : listView.getHeight());
                } else {
                    OUT.println("! nothing to scroll");
                }
                break;
            case "fail":
                SearchBackend.failNext(rest.isEmpty() ? "mtop.trip.sp.mainsearch.native" : rest);
                break;
            case "offline":
                // Any argument but "off", including none, passes true.
                SearchBackend.setFailing(!rest.equals("off"));
                break;
            case "pull":
                // Searches the page's own window only, not dialogs over it; without a refresh
                // layout the command does nothing.
                ZenvelixRefreshViewLayout refresh = tallest(top.getWindow().getDecorView(), ZenvelixRefreshViewLayout.class);
                if (refresh != null) {
                    refresh.pullDown();
                }
                break;
            default:
                OUT.println("! commands: type [ID] TEXT, tap ID-or-TEXT, enter, back, scroll [up], pull, fail [API], offline [off], show, reply key=value ..., quit");
        }
    }

    /** Runs the main looper, and what background threads post to it, until things are quiet. */
    private void settle() {
        // Three rounds let pages opened by follow run their own startup and have what they start
        // followed in turn. A chain deeper than that is picked up after the next command.
        for (int i = 0; i < 3; i++) {
            Screens.settle();
            follow();
        }
    }

    /** Opens what the top activity started, and closes finished activities with their results. */
    private void follow() {
        // Iterates a copy because open pushes onto the stack while pages are walked. Every page,
        // not only the top one, is drained of the starts it recorded.
        for (Page page : new ArrayList<>(stack)) {
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(page.activity).getNextStartedActivityForResult()) != null) {
                Intent intent = started.intent;
                // An intent this app's package manager resolves is opened as a page of its own,
                // with the component filled in. The untouched intent is kept as the request, so
                // the later result matches what the caller started.
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                if (info != null && info.activityInfo != null) {
                    Intent target = new Intent(intent).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                    open(target, page.activity, started.requestCode).request = intent;
                } else {
                    // Anything unresolved counts as another module's page, named by its data URI
                    // ("null" when it has none). Only one such page is remembered, and a later one
                    // replaces it.
                    otherPage = String.valueOf(intent.getData());
                    otherIntent = intent;
                    OUT.println("opens " + otherPage + " " + extrasOf(intent));
                    // Only a start that asked for a result (a non-negative code) is remembered for
                    // back or reply to answer.
                    lastOtherCaller = started.requestCode >= 0 ? page.activity : null;
                }
            }
        }
        // Only finished pages at the top are popped; a finished page under a live one waits until
        // it reaches the top.
        while (!stack.isEmpty() && stack.peek().activity.isFinishing()) {
            Page done = stack.pop();
            // the host destroys a finished activity, which takes its window away
            done.controller.pause().stop().destroy();
            ShadowActivity shadow = shadowOf(done.activity);
            OUT.println("closed " + done.activity.getClass().getSimpleName()
                    + (shadow.getResultIntent() != null ? " result " + shadow.getResultCode() + " " + extrasOf(shadow.getResultIntent()) : ""));
            // The result goes back only to a caller that asked for one.
            if (done.caller != null && done.requestCode >= 0) {
                shadowOf(done.caller).receiveResult(done.request, shadow.getResultCode(), shadow.getResultIntent());
            }
        }
    }

    private Page open(Intent intent, Activity caller, int requestCode) {
        try {
            // The component must name a class on the classpath; a missing class becomes an
            // IllegalStateException.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Page page = new Page();
            // setup takes the activity through create, start and resume and makes it visible
            // before it is pushed.
            page.controller = Robolectric.buildActivity(cls, intent).setup();
            page.activity = page.controller.get();
            page.caller = caller;
            page.requestCode = requestCode;
            stack.push(page);
            return page;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ComponentName findActivity(String name) throws PackageManager.NameNotFoundException {
        // Takes the first activity in this package's manifest whose class name ends in "." plus
        // name, so "SearchHomeActivity" matches a.b.SearchHomeActivity but not
        // a.b.OldSearchHomeActivity.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("." + name)) {
                return new ComponentName(pkg, info.name);
            }
        }
        throw new IllegalArgumentException("no activity " + name);
    }

    private static String extrasOf(Intent intent) {
        Bundle extras = intent.getExtras();
        // Example: extras a=1 and b=x give "{a=1, b=x}", and no extras give "{}". Keys come in the
        // bundle's order.
        StringBuilder sb = new StringBuilder("{");
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(sb.length() > 1 ? ", " : "").append(key).append('=').append(extras.get(key));
            }
        }
        return sb.append('}').toString();
    }

    /** The top activity's window, then the windows shown over it (dialogs, pop-ups). */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // Windows listed after the page's decor view are taken as the ones on top of it, and
        // hidden ones are dropped. If the decor is not listed, indexOf gives -1 and every shown
        // window is taken.
        View decor = stack.peek().activity.getWindow().getDecorView();
        roots.add(decor);
        List<View> all = Screens.windows();
        for (View view : all.subList(all.indexOf(decor) + 1, all.size())) {
            if (view.isShown()) {
                roots.add(view);
            }
        }
        return roots;
    }

    /**
     * The view with that id name or text; "OUTER/KEY" looks for KEY inside the view OUTER, and
     * "OUTER/#N" is OUTER's child N.
     */
    private View find(String key) {
        // Only the first slash splits, so the inner part is matched whole inside OUTER. An index
        // past OUTER's children gives null, and so does an OUTER that is not found.
        List<View> roots = roots();
        int slash = key.indexOf('/');
        // slash > 0 keeps a key that starts with '/' a plain key.
        if (slash > 0) {
            View outer = find(key.substring(0, slash));
            String inner = key.substring(slash + 1);
            if (outer instanceof ViewGroup && inner.matches("#\\d+")) {
                return ((ViewGroup) outer).getChildAt(Integer.parseInt(inner.substring(1)));
            }
            return outer == null ? null : find(outer, inner);
        }
        // The topmost window is searched first, so a match in a dialog hides one in the page.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String key) {
        // A hidden view hides its whole subtree from the search.
        if (!view.isShown()) {
            return null;
        }
        // Matches by resource id name, by a TextView's text, or by the content description of a
        // view that is not a TextView. contentEquals compares characters, so styled text matches
        // its plain letters. The search is depth first, parent before children.
        if (key.equals(idName(view)) || (view instanceof TextView && key.contentEquals(((TextView) view).getText()))
                || (!(view instanceof TextView) && view.getContentDescription() != null
                        && key.contentEquals(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The tallest shown view of that class under view (the page's main list), or null. */
    private static <T extends View> T tallest(View view, Class<T> type) {
        if (!view.isShown()) {
            return null;
        }
        // The view itself counts, and strict > keeps the outer or earlier view when heights are
        // equal.
        T best = type.isInstance(view) ? type.cast(view) : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = tallest(((ViewGroup) view).getChildAt(i), type);
                if (found != null && (best == null || found.getHeight() > best.getHeight())) {
                    best = found;
                }
            }
        }
        return best;
    }

    private static EditText firstEdit(View view) {
        // isShown also checks every ancestor's visibility, so a box inside a hidden container is
        // passed over.
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEdit(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        // Ids with nothing in the top eight bits carry no package byte and are not resource ids
        // (View.generateViewId ones, for example), so they have no name. An id whose lookup throws
        // also gives null.
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void show() {
        if (stack.isEmpty()) {
            OUT.println("(no page open)");
            return;
        }
        if (otherPage != null) {
            OUT.println("(on " + otherPage + " of another module; back returns)");
        }
        OUT.println("== " + stack.peek().activity.getClass().getSimpleName());
        for (View root : roots()) {
            print(root, 0);
        }
        OUT.flush();
    }

    /**
     * A line is printed only for a view with an id name, text or hint, a content description, or a
     * web page. Unlabelled containers print nothing and add no indent, so their children sit at
     * the parent's depth. Example: an empty EditText with id search_box and hint Where to prints
     * as search_box hint="Where to" (EditText).
     */
    private static void print(View view, int depth) {
        if (!view.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder();
        String id = idName(view);
        if (id != null) {
            line.append(id).append(' ');
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text, when present, is shown instead of the hint.
            if (text.getText().length() > 0) {
                line.append('"').append(text.getText()).append("\" ");
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                line.append("hint=\"").append(text.getHint()).append("\" ");
            }
        }
        if (!(view instanceof TextView) && view.getContentDescription() != null) {
            line.append('[').append(view.getContentDescription()).append("] ");
        }
        if (view instanceof WebView) {
            line.append("url=").append(shadowOf((WebView) view).getLastLoadedUrl()).append(' ');
        }
        if (line.length() > 0) {
            OUT.println(indent(depth) + line + "(" + view.getClass().getSimpleName() + ")");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), line.length() > 0 ? depth + 1 : depth);
            }
        }
    }

    /**
     * Two spaces per level; depth 2 gives four spaces.
     */
    private static String indent(int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        return sb.toString();
    }
}
