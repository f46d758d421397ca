/**
 * In-process stand-in of the search back end that the remote business client (RemoteBusiness)
 * talks to. Each API is a method that computes its answer from the request parameters over the
 * catalogue (Catalogue) and the stored state (Store); the dispatcher below maps API name and
 * version to that method. Tests can make it fail, to reach the error views.
 */
package searchbackend;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class SearchBackend {

    /** Computes the answer's data (any object JSON can write) of one API. */
    interface Api {
        Object answer(Catalogue catalogue, Store store, Map<String, String> params);
    }

    /** A failed call: a business error, or a system error (the back end is down). */
    public static final class Failure extends RuntimeException {
        private final String code;
        private final boolean system;
        private final int responseCode;

        public Failure(String code, String message, boolean system, int responseCode) {
            super(message);
            this.code = code;
            this.system = system;
            this.responseCode = responseCode;
        }

        public String getCode() {
            return code;
        }

        public boolean isSystem() {
            return system;
        }

        public int getResponseCode() {
            return responseCode;
        }
    }

    private static final Map<String, Api> APIS = new LinkedHashMap<>();

    static {
        register("mtop.trip.search.hotword.native", "1.0", HomeApi::hotword);
        register("mtop.trip.search.sug.bus.get", "1.0", SugApi::sugLinks);
        register("mtop.trip.search.sug.native", "1.0", SugApi::sug);
        register("mtop.trip.search.history.add", "1.0", HistoryApi::add);
        register("mtop.trip.search.history.delete", "1.0", HistoryApi::delete);
        register("mtop.trip.search.clickhistory.add", "1.0", HistoryApi::addClick);
        register("mtop.trip.search.hotwords", "2.0", OldApis::hotwords);
        register("mtop.trip.suggest.mainSuggest", "1.0", OldApis::mainSuggest);
        register("tmsService.getTmsContent", "1.0", OldApis::tmsContent);
        register("mtop.trip.search.suggestionList", "1.0", OldApis::suggestionList);
        register("mtop.trip.sp.mainsearch.native", "1.0", MainSearch::search);
    }

    private static Catalogue sCatalogue;
    private static final Map<String, Integer> sFailNext = new HashMap<>();
    private static boolean sFailing;
    /** The application the failures were asked for in; a new application forgets them. */
    private static Object sFailApp;

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "search-backend");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Object IDLE_LOCK = new Object();
    private static int sPending;

    private SearchBackend() {
    }

    private static void register(String apiName, String version, Api api) {
        APIS.put(apiName + "@" + version, api);
    }

    /**
     * Answers one request: the JSON text of the answer's data. Throws a Failure for an unknown
     * API or version, or when a test made the back end fail.
     */
    public static synchronized String call(String apiName, String version, Map<String, String> params) {
        if (sFailApp != Store.currentApplication()) {
            clearFailures();
        }
        if (sFailing) {
            throw new Failure("ANDROID_SYS_NETWORK_ERROR", "网络竟然崩溃了", true, -1);
        }
        Integer left = sFailNext.get(apiName);
        if (left != null) {
            if (left <= 1) {
                sFailNext.remove(apiName);
            } else {
                sFailNext.put(apiName, left - 1);
            }
            throw new Failure("FAIL_BIZ_SEARCH_ERROR", "服务开小差了，请稍后再试", false, 200);
        }
        Api api = APIS.get(apiName + "@" + version);
        if (api == null) {
            throw new Failure("FAIL_SYS_API_NOT_FOUNDED", "API不存在: " + apiName + " " + version,
                    false, 200);
        }
        Map<String, String> p = params == null ? Collections.<String, String>emptyMap() : params;
        Object data = api.answer(catalogue(), Store.current(), p);
        return JSON.toJSONString(data == null ? new HashMap<String, Object>() : data);
    }

    /**
     * Makes the next call of that API fail with a business error (onError); called n times, the
     * next n calls. Failures last until reset() or until the application changes (a new test).
     */
    public static synchronized void failNext(String apiName) {
        keepFailuresFor(Store.currentApplication());
        Integer left = sFailNext.get(apiName);
        sFailNext.put(apiName, left == null ? 1 : left + 1);
    }

    /** While true, every call fails with a system error (onSystemError), as with no network. */
    public static synchronized void setFailing(boolean failing) {
        keepFailuresFor(Store.currentApplication());
        sFailing = failing;
    }

    /**
     * Forgets the failures a test asked for and clears the stored state (the application's
     * "search_backend" preferences, or the in-memory store outside an application).
     */
    public static synchronized void reset() {
        clearFailures();
        Store.memory().clear();
        Store.current().clear();
    }

    private static void keepFailuresFor(Object app) {
        if (sFailApp != app) {
            clearFailures();
            sFailApp = app;
        }
    }

    private static void clearFailures() {
        sFailNext.clear();
        sFailing = false;
        sFailApp = null;
    }

    static synchronized Catalogue catalogue() {
        if (sCatalogue == null) {
            sCatalogue = Catalogue.load();
        }
        return sCatalogue;
    }

    // ---- the client's network thread ----

    /**
     * Runs a request on the back end's single worker thread (the client's "network"), in the
     * order requests were started.
     */
    public static void execute(final Runnable task) {
        synchronized (IDLE_LOCK) {
            sPending++;
        }
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    synchronized (IDLE_LOCK) {
                        sPending--;
                        IDLE_LOCK.notifyAll();
                    }
                }
            }
        });
    }

    /**
     * Waits until every started request has been answered (its answer is then queued on the main
     * looper). Returns false when the time ran out first.
     */
    public static boolean awaitIdle(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (IDLE_LOCK) {
            while (sPending > 0) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                try {
                    IDLE_LOCK.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return true;
        }
    }
}
