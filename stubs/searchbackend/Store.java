/**
 * Part of the in-process stand-in of the search back end: its state (search history, clicks).
 * Inside the app it lives in the application's SharedPreferences file "search_backend", so a test
 * that resets the application resets it too; without an application (plain JVM) it lives in
 * memory.
 */
package searchbackend;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;
import java.util.Map;

public abstract class Store {

    public static final String PREFS_NAME = "search_backend";

    private static final Store MEMORY = new MemoryStore();

    public abstract String get(String key);

    public abstract void put(String key, String value);

    public abstract void clear();

    /** A stored JSON array, or an empty one. */
    public JSONArray getArray(String key) {
        String json = get(key);
        if (json != null && !json.isEmpty()) {
            try {
                JSONArray array = (JSONArray) JSON.parse(json);
                if (array != null) {
                    return array;
                }
            } catch (RuntimeException e) {
                // a broken value counts as empty
            }
        }
        return new JSONArray();
    }

    public void putArray(String key, JSONArray array) {
        put(key, JSON.toJSONString(array));
    }

    /** The store of the current application, or the in-memory one when there is none. */
    public static Store current() {
        Context app = currentApplication();
        if (app != null) {
            return new PrefsStore(app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
        }
        return MEMORY;
    }

    /** The in-memory store used outside an application. */
    public static Store memory() {
        return MEMORY;
    }

    /** The running application, or null outside one. */
    static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (Throwable e) {
            return null;
        }
    }

    private static final class PrefsStore extends Store {
        private final SharedPreferences prefs;

        PrefsStore(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public String get(String key) {
            return prefs.getString(key, null);
        }

        @Override
        public void put(String key, String value) {
            prefs.edit().putString(key, value).commit();
        }

        @Override
        public void clear() {
            prefs.edit().clear().commit();
        }
    }

    private static final class MemoryStore extends Store {
        private final Map<String, String> values = new HashMap<>();

        @Override
        public synchronized String get(String key) {
            return values.get(key);
        }

        @Override
        public synchronized void put(String key, String value) {
            values.put(key, value);
        }

        @Override
        public synchronized void clear() {
            values.clear();
        }
    }
}
