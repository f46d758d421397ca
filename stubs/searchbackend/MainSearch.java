/**
 * Part of the in-process stand-in of the search back end: the result page's main search
 * (mtop.trip.sp.mainsearch.native 1.0). The answer is computed from keyword, nav, pagenum,
 * conditions and subagg over the catalogue: the entries that match the keyword, the nav tabs of
 * their kinds, the selected tab's blocks and its page of items, a top card when the keyword names
 * a sight, and nothing when nothing matches. A page-1 search puts the keyword into the history.
 */
package searchbackend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MainSearch {

    /** Nav of the tab with every product (hotels, sights, goods). */
    static final String NAV_ALL = "AUCTION";
    static final String NAV_CONTENT = "CONTENT";
    static final int PAGE_SIZE = 4;
    /** Items of another kind previewed on the first page of the all-products tab. */
    static final int PREVIEW = 2;

    private MainSearch() {
    }

    /** The parameters of one request. */
    static final class Request {
        final String keyword;
        final String q;
        final String nav;
        final int page;
        final String buyerLoc;
        final Map<String, List<String>> conditions;
        final Map<String, List<String>> subagg;

        Request(Map<String, String> params) {
            keyword = HistoryApi.trim(params.get("keyword"));
            q = keyword.toLowerCase(Locale.ROOT);
            nav = alias(HistoryApi.trim(params.get("nav")));
            int p = 1;
            try {
                p = Math.max(1, Integer.parseInt(HistoryApi.trim(params.get("pagenum"))));
            } catch (NumberFormatException ignored) {
                // page 1
            }
            page = p;
            buyerLoc = params.get("buyerLoc");
            conditions = parseConditions(params.get("conditions"));
            subagg = parseConditions(params.get("subagg"));
        }

        List<String> values(String field) {
            List<String> v = conditions.get(field);
            if (v == null) {
                v = subagg.get(field);
            }
            return v == null ? Collections.<String>emptyList() : v;
        }
    }

    /** The nav a link of the home or of a suggestion names: a kind, or the note kind for content. */
    static String alias(String nav) {
        if (Catalogue.NOTE.equals(nav)) {
            return NAV_CONTENT;
        }
        return nav;
    }

    /**
     * "field:v1,v2;field2:v3;" as field to values; a field without values maps to an empty list,
     * a part without a colon is left out.
     */
    static Map<String, List<String>> parseConditions(String s) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (s == null) {
            return map;
        }
        for (String part : s.split(";")) {
            int colon = part.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String field = part.substring(0, colon).trim();
            List<String> values = map.get(field);
            if (values == null) {
                values = new ArrayList<>();
                map.put(field, values);
            }
            for (String v : part.substring(colon + 1).split(",")) {
                if (!v.trim().isEmpty()) {
                    values.add(v.trim());
                }
            }
        }
        return map;
    }

    /** What a keyword matches: entries by rank, and the sight it names exactly (the top card). */
    static final class Match {
        final List<Catalogue.Entry> entries = new ArrayList<>();
        Catalogue.City city;
        Catalogue.Entry sight;

        List<Catalogue.Entry> ofKind(String kind) {
            List<Catalogue.Entry> list = new ArrayList<>();
            for (Catalogue.Entry e : entries) {
                if (kind.equals(e.kind)) {
                    list.add(e);
                }
            }
            return list;
        }

        List<Catalogue.Entry> products() {
            List<Catalogue.Entry> list = new ArrayList<>();
            for (Catalogue.Entry e : entries) {
                if (!Catalogue.NOTE.equals(e.kind) && e != sight) {
                    list.add(e);
                }
            }
            return list;
        }
    }

    static Object search(Catalogue catalogue, Store store, Map<String, String> params) {
        Request r = new Request(params);
        JSONObject data = new JSONObject(true);
        data.put("hasMore", false);
        if (r.q.isEmpty()) {
            return data;
        }
        if (r.page == 1) {
            HistoryApi.record(store, r.keyword, Catalogue.resultLink(r.keyword, null));
        }
        Match m = match(catalogue, r.q);
        List<JSONObject> navs = navs(m);
        if (navs.isEmpty()) {
            return data;
        }
        String nav = navs.get(0).getString("value");
        for (JSONObject v : navs) {
            if (v.getString("value").equals(r.nav)) {
                nav = r.nav;
            }
        }
        for (JSONObject v : navs) {
            v.put("selected", v.getString("value").equals(nav));
        }
        JSONObject navData = new JSONObject(true);
        navData.put("values", navs);
        data.put("nav", navData);

        if (m.sight != null) {
            data.put("renderType", "top_card");
            if (r.page == 1) {
                data.put("topCard", topCard(m.sight, r));
                data.put("nearbyItem", nearby(m.sight));
            }
        }

        List<Catalogue.Entry> items = items(m, nav);
        int from = (r.page - 1) * PAGE_SIZE;
        int to = Math.min(items.size(), from + PAGE_SIZE);
        List<Catalogue.Entry> page = from < to ? items.subList(from, to) : Collections.<Catalogue.Entry>emptyList();
        data.put("hasMore", to < items.size());

        JSONArray srps = new JSONArray();
        if (r.page == 1 && NAV_ALL.equals(nav) && m.sight == null) {
            addIfNotNull(srps, searchTips(m, r));
            addIfNotNull(srps, preview(m, r, Catalogue.HOTEL, "酒店",
                    Catalogue.resultLink(r.keyword, Catalogue.HOTEL)));
            addIfNotNull(srps, preview(m, r, Catalogue.NOTE, "游记攻略", newPageLink(r.keyword, NAV_CONTENT)));
        }
        if (!page.isEmpty()) {
            srps.add(block(r, nav, page, r.page == 1, to >= items.size()));
        }
        data.put("srps", srps);
        return data;
    }

    /**
     * Entries whose name, keywords, label or city hold the keyword (a city's other names count
     * for its city), best match first; the sight whose name equals the keyword is the top card.
     */
    static Match match(Catalogue catalogue, String q) {
        Match m = new Match();
        for (Catalogue.City c : catalogue.cities) {
            if (q.equals(c.name) || q.equals(c.en) || lower(c.keywords).contains(q)) {
                m.city = c;
            }
        }
        final Map<Catalogue.Entry, Integer> rank = new LinkedHashMap<>();
        for (Catalogue.Entry e : catalogue.allEntries()) {
            int rk = rank(e, q, m.city);
            if (rk >= 0) {
                rank.put(e, rk);
            }
            if (Catalogue.SCENIC.equals(e.kind) && e.name.equalsIgnoreCase(q)) {
                m.sight = e;
            }
        }
        m.entries.addAll(rank.keySet());
        Collections.sort(m.entries, new Comparator<Catalogue.Entry>() {
            @Override
            public int compare(Catalogue.Entry a, Catalogue.Entry b) {
                int c = rank.get(a) - rank.get(b);
                return c != 0 ? c : b.heat - a.heat;
            }
        });
        return m;
    }

    private static int rank(Catalogue.Entry e, String q, Catalogue.City city) {
        String name = e.name.toLowerCase(Locale.ROOT);
        if (name.equals(q)) {
            return 0;
        }
        if (name.contains(q)) {
            return 1;
        }
        if (lower(e.keywords).contains(q) || q.equals(e.label)) {
            return 2;
        }
        for (String k : lower(e.keywords)) {
            if (k.contains(q)) {
                return 3;
            }
        }
        if (e.city == city || e.city.name.contains(q)) {
            return 4;
        }
        return -1;
    }

    private static List<String> lower(List<String> list) {
        List<String> out = new ArrayList<>(list.size());
        for (String s : list) {
            out.add(s.toLowerCase(Locale.ROOT));
        }
        return out;
    }

    /** The tabs: all products, then one per product kind, then content, for the kinds matched. */
    static List<JSONObject> navs(Match m) {
        List<JSONObject> navs = new ArrayList<>();
        if (!m.products().isEmpty()) {
            navs.add(nav("综合", NAV_ALL));
            for (String kind : new String[]{Catalogue.HOTEL, Catalogue.SCENIC, Catalogue.VACATION}) {
                boolean has = false;
                for (Catalogue.Entry e : m.products()) {
                    has |= kind.equals(e.kind);
                }
                if (has) {
                    navs.add(nav(kindText(kind), kind));
                }
            }
        }
        if (!m.ofKind(Catalogue.NOTE).isEmpty()) {
            navs.add(nav("游记攻略", NAV_CONTENT));
        }
        return navs;
    }

    private static JSONObject nav(String text, String value) {
        JSONObject v = new JSONObject(true);
        v.put("text", text);
        v.put("value", value);
        return v;
    }

    static String kindText(String kind) {
        if (Catalogue.HOTEL.equals(kind)) {
            return "酒店";
        } else if (Catalogue.SCENIC.equals(kind)) {
            return "门票";
        } else if (Catalogue.VACATION.equals(kind)) {
            return "度假";
        }
        return "游记";
    }

    /**
     * The paged items of a tab: on the all-products tab the goods and sights (hotels and notes
     * come as previews), on a kind tab that kind, on the content tab the notes.
     */
    static List<Catalogue.Entry> items(Match m, String nav) {
        List<Catalogue.Entry> items = new ArrayList<>();
        if (NAV_CONTENT.equals(nav)) {
            return m.ofKind(Catalogue.NOTE);
        }
        for (Catalogue.Entry e : m.products()) {
            boolean all = NAV_ALL.equals(nav) && (m.sight != null || !Catalogue.HOTEL.equals(e.kind));
            if (all || e.kind.equals(nav)) {
                items.add(e);
            }
        }
        return items;
    }

    /** One block of items: its title on the first page, its "more" link on the last. */
    private static JSONObject block(Request r, String nav, List<Catalogue.Entry> items, boolean first, boolean last) {
        boolean content = NAV_CONTENT.equals(nav);
        JSONObject aux = new JSONObject(true);
        aux.put("bussiness_name", content ? "note_content" : "trip_auctions");
        if (first) {
            aux.put("type_title", content ? "游记攻略" : NAV_ALL.equals(nav) ? "相关商品" : kindText(nav));
        }
        aux.put("trackArgs", HomeApi.track("result", nav, "", r.keyword, ""));
        JSONArray auctions = new JSONArray();
        for (Catalogue.Entry e : items) {
            auctions.add(auction(e, r));
        }
        return srp(aux, auctions);
    }

    /** A few items of another kind with a title whose link shows them all. */
    private static JSONObject preview(Match m, Request r, String kind, String title, String moreUrl) {
        List<Catalogue.Entry> list = m.ofKind(kind);
        if (list.isEmpty()) {
            return null;
        }
        JSONObject aux = new JSONObject(true);
        aux.put("bussiness_name", Catalogue.NOTE.equals(kind) ? "note_content" : "trip_auctions");
        aux.put("type_title", title);
        aux.put("more_url", moreUrl);
        aux.put("routerText", "全部" + list.size() + "个");
        aux.put("trackArgs", HomeApi.track("result", kind, "", r.keyword, ""));
        JSONArray auctions = new JSONArray();
        for (Catalogue.Entry e : list.subList(0, Math.min(PREVIEW, list.size()))) {
            auctions.add(auction(e, r));
        }
        return srp(aux, auctions);
    }

    /** "Did you mean": the other cities the matches lie in, each a search of its own. */
    private static JSONObject searchTips(Match m, Request r) {
        List<Catalogue.City> cities = new ArrayList<>();
        for (Catalogue.Entry e : m.entries) {
            if (!cities.contains(e.city) && e.city != m.city && !e.city.name.equals(r.keyword)) {
                cities.add(e.city);
            }
        }
        if (cities.isEmpty() || m.city != null) {
            return null;
        }
        JSONObject aux = new JSONObject(true);
        aux.put("bussiness_name", "search_tips");
        aux.put("title", "<span class='highlight'>" + SugApi.Html.escape(r.keyword) + "</span> 在这些城市都有");
        JSONArray auctions = new JSONArray();
        for (Catalogue.City c : cities) {
            JSONObject a = new JSONObject(true);
            a.put("text", c.name);
            a.put("native_url", withCallback(c.link(), c.name));
            a.put("fields", fields("trackArgs", HomeApi.track("tips", Catalogue.CITY, c.code, c.name, c.name)));
            auctions.add(a);
        }
        return srp(aux, auctions);
    }

    /** One item as the list shows it: a good (hotel, ticket, tour) or a travel note. */
    static JSONObject auction(Catalogue.Entry e, Request r) {
        JSONObject f = new JSONObject(true);
        String link = withCallback(e.link(), e.name);
        f.put("trackArgs", HomeApi.track("result", e.kind, e.id, e.name, e.city.name));
        String type;
        if (Catalogue.NOTE.equals(e.kind)) {
            type = "note";
            f.put("author_nick", e.label);
            f.put("author_nick_icon", Catalogue.IMG + "author/" + e.id + ".png");
            f.put("intro", SugApi.highlight(e.name, r.keyword).replace('"', '\'') + "：" + SugApi.Html.escape(e.desc));
            f.put("picUrls", new String[]{e.image});
            f.put("view_cnt", String.valueOf(e.heat));
            f.put("like_cnt", String.valueOf(e.heat / 20));
            f.put("native_url", link);
        } else if (Catalogue.HOTEL.equals(e.kind)) {
            type = "hotel";
            f.put("name", e.name);
            f.put("englishName", e.city.en == null ? null : e.city.en.toUpperCase(Locale.ROOT) + " " + e.id.toUpperCase(Locale.ROOT));
            f.put("star", e.label);
            f.put("address", e.city.name + " · " + e.desc);
            f.put("picUrl", e.image);
            f.put("type", "酒店");
            f.put("rateNumber", e.score);
            f.put("rateCount", (e.heat / 10) + "条点评");
            f.put("price", String.valueOf((long) (HomeApi.number(e.price) * 100)));
            f.put("tagList", tags(e.tags));
            f.put("h5_url", link);
        } else {
            type = Catalogue.SCENIC.equals(e.kind) ? "scenic" : "vocation";
            f.put("title", Catalogue.SCENIC.equals(e.kind) ? e.name + "门票" : e.name);
            f.put("picUrl", e.image);
            f.put("type", Catalogue.SCENIC.equals(e.kind) ? "门票" : e.label);
            f.put("shortInfo", e.city.name);
            f.put("discountPrice", e.price);
            f.put("soldRecent", "已售" + e.heat / 10);
            f.put("features", Collections.singletonList(SugApi.Html.escape(e.desc)));
            f.put("tagList", tags(e.tags));
            f.put("h5_url", link);
        }
        JSONObject a = new JSONObject(true);
        a.put("trip_main_busness_type", type);
        a.put("fields", f);
        return a;
    }

    /** The top card of a sight the keyword names. */
    private static JSONObject topCard(Catalogue.Entry sight, Request r) {
        JSONObject f = new JSONObject(true);
        f.put("picUrl", sight.image);
        f.put("title", sight.name);
        f.put("subTitle", sight.desc);
        f.put("h5_url", withCallback(sight.link(), sight.name));
        List<String> tags = new ArrayList<>();
        if (HomeApi.notEmpty(sight.label)) {
            tags.add(sight.label);
        }
        tags.addAll(sight.tags);
        f.put("tagList", tags(tags));
        f.put("trackArgs", HomeApi.track("topcard", sight.kind, sight.id, sight.name, sight.city.name));
        JSONObject a = new JSONObject(true);
        a.put("trip_main_busness_type", "top_card_query_poi");
        a.put("fields", f);
        JSONObject card = new JSONObject(true);
        card.put("auctions", Collections.singletonList(a));
        return card;
    }

    /** The other sights of the sight's city, hottest first. */
    private static JSONArray nearby(Catalogue.Entry sight) {
        JSONArray list = new JSONArray();
        for (Catalogue.Entry e : Catalogue.hottest(sight.city.sights)) {
            if (e != sight && list.size() < PREVIEW) {
                JSONObject f = new JSONObject(true);
                f.put("icon", Catalogue.icon(Catalogue.SCENIC));
                f.put("poiName", e.name);
                f.put("text", "同在" + e.city.name + (HomeApi.notEmpty(e.label) ? " · " + e.label : ""));
                list.add(fields("fields", f));
            }
        }
        return list;
    }

    static JSONArray tags(List<String> texts) {
        JSONArray tags = new JSONArray();
        for (String t : texts) {
            JSONObject tag = HomeApi.tag(t, null, "#FF8C1A");
            tags.add(tag);
        }
        return tags;
    }

    /**
     * The result page in a page of its own, in the plain query form that the page reads as its
     * extras: page://trip_global_search_result?keyword=K&nav=N&_fli_newpage=1.
     */
    static String newPageLink(String keyword, String nav) {
        return "page://" + Catalogue.RESULT_PAGE + "?keyword=" + Catalogue.escapeQuery(keyword)
                + (nav == null ? "" : "&nav=" + nav) + "&_fli_newpage=1";
    }

    /** The link with the gsCallback that the click history records (the item's name and link). */
    static String withCallback(String link, String name) {
        return link + (link.contains("?") ? "&" : "?") + "gsCallback="
                + Catalogue.escapeQuery(HistoryApi.callbackFor(name, link));
    }

    private static JSONObject srp(JSONObject aux, JSONArray auctions) {
        JSONObject srp = new JSONObject(true);
        srp.put("auxiliary", aux);
        srp.put("auctions", auctions);
        return srp;
    }

    private static JSONObject fields(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    private static void addIfNotNull(JSONArray array, Object o) {
        if (o != null) {
            array.add(o);
        }
    }
}
