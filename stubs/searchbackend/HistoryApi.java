/**
 * Part of the in-process stand-in of the search back end: the user's search history and result
 * clicks, kept in the back end's Store. APIs mtop.trip.search.history.add,
 * mtop.trip.search.history.delete and mtop.trip.search.clickhistory.add.
 */
package searchbackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class HistoryApi {

    static final String KEY_HISTORY = "history";
    static final String KEY_CLICKS = "clicks";
    static final int MAX_HISTORY = 20;
    static final int MAX_CLICKS = 50;

    private HistoryApi() {
    }

    /** history.add (query, jumpHref): puts the query at the head of the history. */
    static Object add(Catalogue catalogue, Store store, Map<String, String> params) {
        String query = trim(params.get("query"));
        if (query.isEmpty()) {
            throw new SearchBackend.Failure("FAIL_BIZ_PARAM_ERROR", "query 不能为空", false, 200);
        }
        String href = trim(params.get("jumpHref"));
        record(store, query, href.isEmpty() ? Catalogue.resultLink(query, null) : href);
        return new JSONObject();
    }

    /** history.delete: clears the history. */
    static Object delete(Catalogue catalogue, Store store, Map<String, String> params) {
        store.putArray(KEY_HISTORY, new JSONArray());
        return new JSONObject();
    }

    /**
     * clickhistory.add (gsCallback): logs the click. A gsCallback made by callbackFor also puts
     * its query into the history.
     */
    static Object addClick(Catalogue catalogue, Store store, Map<String, String> params) {
        String callback = trim(params.get("gsCallback"));
        if (callback.isEmpty()) {
            throw new SearchBackend.Failure("FAIL_BIZ_PARAM_ERROR", "gsCallback 不能为空", false, 200);
        }
        JSONArray clicks = store.getArray(KEY_CLICKS);
        JSONObject click = new JSONObject();
        click.put("gsCallback", callback);
        click.put("time", System.currentTimeMillis());
        clicks.add(0, click);
        while (clicks.size() > MAX_CLICKS) {
            clicks.remove(clicks.size() - 1);
        }
        store.putArray(KEY_CLICKS, clicks);
        try {
            JSONObject o = JSON.parseObject(callback);
            String query = o == null ? "" : trim(o.getString("query"));
            String href = o == null ? "" : trim(o.getString("jumpHref"));
            if (!query.isEmpty() && !href.isEmpty()) {
                record(store, query, href);
            }
        } catch (RuntimeException notJson) {
            // an opaque callback is only logged
        }
        return new JSONObject();
    }

    /** The gsCallback value the back end puts into result links it hands out. */
    static String callbackFor(String query, String jumpHref) {
        JSONObject o = new JSONObject();
        o.put("query", query);
        o.put("jumpHref", jumpHref);
        return JSON.toJSONString(o);
    }

    /**
     * Moves or puts the entry at the head of the history: one entry per query text, at most
     * MAX_HISTORY of them.
     */
    static void record(Store store, String query, String jumpHref) {
        JSONArray history = store.getArray(KEY_HISTORY);
        for (int i = history.size() - 1; i >= 0; i--) {
            JSONObject o = history.getJSONObject(i);
            if (o == null || query.equals(o.getString("query"))) {
                history.remove(i);
            }
        }
        JSONObject entry = new JSONObject();
        entry.put("query", query);
        entry.put("jumpHref", jumpHref);
        entry.put("time", System.currentTimeMillis());
        history.add(0, entry);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        store.putArray(KEY_HISTORY, history);
    }

    /** The history, newest first. */
    static JSONArray history(Store store) {
        return store.getArray(KEY_HISTORY);
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
