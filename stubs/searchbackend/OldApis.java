/**
 * Part of the in-process stand-in of the search back end: the APIs of the module's older screens,
 * computed over the catalogue like the others.
 * - mtop.trip.search.hotwords 2.0: the hottest entries as hot words (GlobalSearchMainFragment);
 * - mtop.trip.suggest.mainSuggest 1.0 (query, buyerLocation): suggestions with the meta (the
 *   card order) of the card result page (GlobalSearchMainFragment, GlobalSearchCardListFragment);
 * - tmsService.getTmsContent (bn): the banner and the search bar of the older search index;
 * - mtop.trip.search.suggestionList 1.0 (keywords, category, type): suggestions that carry the
 *   type, page depth and data the oldest screens route by (GlobalSearchListFragment).
 */
package searchbackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class OldApis {

    static final int HOT_WORDS = 8;
    static final int MAX_ROWS = 10;
    /** The card result page of the older screens. */
    static final String CARD_RESULT_PAGE = "global_search_result";
    static final String TMS_BANNER = "global_search_banner";
    static final String TMS_BAR = "global_search_bar";

    /** Suggestion categories (catId) of the middle screens. */
    static final int CAT_JOURNEY = 0;
    static final int CAT_HOTEL = 1;
    static final int CAT_TICKET = 5;
    static final int CAT_COMPOSITE = 7;
    static final int CAT_GUIDE = 9;

    /** Suggestion types of the oldest screens. */
    static final int TYPE_VACATION = 0;
    static final int TYPE_HOTEL = 1;
    static final int TYPE_TICKET = 5;

    private OldApis() {
    }

    /** hotwords 2.0: the catalogue's hottest entries, each a search for its name. */
    static Object hotwords(Catalogue catalogue, Store store, Map<String, String> params) {
        JSONArray result = new JSONArray();
        for (Catalogue.Entry e : Catalogue.hottest(catalogue.allEntries())) {
            if (result.size() >= HOT_WORDS) {
                break;
            }
            JSONObject model = model(catId(e.kind), e.name, e.city.name, e.desc);
            model.put("nativeUrl", cardLink(catalogue, e.name));
            result.add(model);
        }
        JSONObject data = new JSONObject();
        data.put("result", result);
        return data;
    }

    /**
     * mainSuggest 1.0 (query): the city the query names (a search on the card result page),
     * then the matching entries, each opening its own page; meta is the order of their
     * categories, as the card result page takes it.
     */
    static Object mainSuggest(Catalogue catalogue, Store store, Map<String, String> params) {
        String query = HistoryApi.trim(params.get("query"));
        String q = query.toLowerCase(Locale.ROOT);
        JSONArray result = new JSONArray();
        JSONObject data = new JSONObject();
        data.put("result", result);
        if (q.isEmpty()) {
            return data;
        }
        List<Integer> cats = new ArrayList<>();
        Catalogue.City city = SugApi.namedCity(catalogue, q);
        if (city != null) {
            JSONObject model = model(CAT_COMPOSITE, city.name, city.name, city.desc);
            model.put("nativeUrl", cardLink(catalogue, city.name));
            result.add(model);
            cats.add(CAT_COMPOSITE);
        }
        for (Catalogue.Entry e : SugApi.matches(catalogue, q)) {
            if (result.size() >= MAX_ROWS) {
                break;
            }
            JSONObject model = model(catId(e.kind), e.name, e.city.name, e.desc);
            boolean isNative = e.link().startsWith("page://");
            model.put(isNative ? "nativeUrl" : "h5Url", e.link());
            result.add(model);
            if (!cats.contains(catId(e.kind))) {
                cats.add(catId(e.kind));
            }
        }
        data.put("meta", meta(cats));
        return data;
    }

    /**
     * getTmsContent (bn: the names of the contents): for global_search_banner the hottest good
     * of the default city, for global_search_bar its hottest word; each content is a JSON text
     * with the entries under "banner".
     */
    static Object tmsContent(Catalogue catalogue, Store store, Map<String, String> params) {
        JSONArray names = new JSONArray();
        try {
            String bn = params.get("bn");
            if (bn != null) {
                names = (JSONArray) JSON.parse(bn);
            }
        } catch (RuntimeException notJson) {
            names.add(params.get("bn"));
        }
        Catalogue.City city = catalogue.pickCity();
        JSONObject data = new JSONObject();
        for (int i = 0; i < names.size(); i++) {
            String name = names.getString(i);
            JSONObject item = new JSONObject();
            if (TMS_BANNER.equals(name) && !city.goods.isEmpty()) {
                Catalogue.Entry top = Catalogue.hottest(city.goods).get(0);
                item.put("image", Catalogue.IMG + "banner/" + top.id + ".jpg");
                item.put("href", top.link());
                item.put("trackname", "Banner_" + top.id);
            } else if (TMS_BAR.equals(name) && !city.entries().isEmpty()) {
                String word = Catalogue.hottest(city.entries()).get(0).name;
                item.put("label", word);
                item.put("href", cardLink(catalogue, word));
                item.put("trackname", "SearchBar");
            } else {
                continue;
            }
            JSONArray banner = new JSONArray();
            banner.add(item);
            JSONObject content = new JSONObject();
            content.put("banner", banner);
            data.put(name, JSON.toJSONString(content));
        }
        return data;
    }

    /**
     * suggestionList 1.0 (keywords, category, type): the city the keywords name and the
     * matching goods as vacation searches, sights as ticket and hotels as hotel searches, each
     * with its page arguments as data; with type, only suggestions of that type.
     */
    static Object suggestionList(Catalogue catalogue, Store store, Map<String, String> params) {
        String keywords = HistoryApi.trim(params.get("keywords"));
        String q = keywords.toLowerCase(Locale.ROOT);
        String category = params.get("category");
        String onlyType = HistoryApi.trim(params.get("type"));
        JSONArray result = new JSONArray();
        JSONObject data = new JSONObject();
        data.put("result", result);
        if (q.isEmpty()) {
            return data;
        }
        List<JSONObject> all = new ArrayList<>();
        Catalogue.City city = SugApi.namedCity(catalogue, q);
        if (city != null) {
            all.add(suggest(TYPE_VACATION, city.name, city.name, category));
        }
        for (Catalogue.Entry e : SugApi.matches(catalogue, q)) {
            if (Catalogue.VACATION.equals(e.kind)) {
                all.add(suggest(TYPE_VACATION, e.name, e.city.name, category));
            } else if (Catalogue.SCENIC.equals(e.kind)) {
                all.add(suggest(TYPE_TICKET, e.name, e.city.name, null));
            } else if (Catalogue.HOTEL.equals(e.kind)) {
                all.add(suggest(TYPE_HOTEL, e.name, e.city.name, null));
            }
        }
        for (JSONObject s : all) {
            if (result.size() >= MAX_ROWS) {
                break;
            }
            if (onlyType.isEmpty() || onlyType.equals(s.getString("type"))) {
                result.add(s);
            }
        }
        return data;
    }

    private static JSONObject suggest(int type, String name, String city, String category) {
        JSONObject args = new JSONObject();
        args.put("keywords", name);
        if (category != null) {
            args.put("category", category);
        }
        args.put("city", city);
        JSONObject s = new JSONObject();
        s.put("type", type);
        s.put("displayName", name);
        s.put("pageDeep", "1");
        s.put("data", args);
        return s;
    }

    private static JSONObject model(int catId, String title, String city, String description) {
        JSONObject model = new JSONObject();
        model.put("catId", catId);
        model.put("dispTitle", title);
        model.put("keyword", title);
        model.put("city", city);
        model.put("description", description);
        return model;
    }

    static int catId(String kind) {
        if (Catalogue.HOTEL.equals(kind)) {
            return CAT_HOTEL;
        } else if (Catalogue.SCENIC.equals(kind)) {
            return CAT_TICKET;
        } else if (Catalogue.NOTE.equals(kind)) {
            return CAT_GUIDE;
        } else if (Catalogue.VACATION.equals(kind)) {
            return CAT_JOURNEY;
        }
        return CAT_COMPOSITE;
    }

    /** "0$" and the categories in the order the cards show, e.g. 0$["5","0"]. */
    static String meta(List<Integer> cats) {
        JSONArray order = new JSONArray();
        for (Integer c : cats) {
            order.add(String.valueOf(c));
        }
        return "0$" + JSON.toJSONString(order);
    }

    /** page://global_search_result?keyword=..&meta=.. : the card result page for a keyword. */
    static String cardLink(Catalogue catalogue, String keyword) {
        List<Integer> cats = new ArrayList<>();
        for (Catalogue.Entry e : SugApi.matches(catalogue, keyword.toLowerCase(Locale.ROOT))) {
            if (!cats.contains(catId(e.kind))) {
                cats.add(catId(e.kind));
            }
        }
        return "page://" + CARD_RESULT_PAGE + "?keyword=" + Catalogue.escapeQuery(keyword)
                + "&meta=" + Catalogue.escapeQuery(meta(cats));
    }
}
