/**
 * Part of the in-process stand-in of the search back end: the result page's main search
 * (mtop.trip.sp.mainsearch.native 1.0). The answer is computed from keyword, nav, pagenum,
 * conditions and subagg over the catalogue: what the keyword matches (entries, a city, the
 * cities of a country, shops, visas), the nav tabs of those kinds, the selected tab's blocks
 * (ResultBlocks) and its page of items, a top card when the keyword names a sight, a shop or a
 * country's visa, and nothing when nothing matches. A page-1 search puts the keyword into the
 * history.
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
    static final String NAV_SHOP = "SHOP";
    static final String NAV_CONTENT = "CONTENT";
    static final int PAGE_SIZE = 4;
    static final String VISA = "签证";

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

        /** The non-empty values of a condition, else of the chips (subagg), of that field. */
        List<String> values(String field) {
            List<String> out = nonEmpty(conditions.get(field));
            return out.isEmpty() ? subagg(field) : out;
        }

        /** The values of a condition as sent, empty ones kept in their places (min,max). */
        List<String> raw(String field) {
            List<String> v = conditions.get(field);
            return v == null ? new ArrayList<String>() : new ArrayList<>(v);
        }

        /** The non-empty values of a chip field (subagg). */
        List<String> subagg(String field) {
            return nonEmpty(subagg.get(field));
        }

        private static List<String> nonEmpty(List<String> values) {
            List<String> out = new ArrayList<>();
            for (String v : values == null ? Collections.<String>emptyList() : values) {
                if (!v.isEmpty()) {
                    out.add(v);
                }
            }
            return out;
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
     * "field:v1,v2;field2:v3;" as field to values, in order and with empty ones kept (",500" is
     * ["", "500"]); a part without a colon is left out.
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
            for (String v : part.substring(colon + 1).split(",", -1)) {
                values.add(v.trim());
            }
        }
        return map;
    }

    /**
     * What a keyword matches: entries by rank; the city it names (also by another name); the
     * cities of the country it names; the shops and visas it names or that belong to what it
     * matches; and the sight, shop or visa it names exactly (the top card).
     */
    static final class Match {
        final List<Catalogue.Entry> entries = new ArrayList<>();
        final List<Catalogue.City> countryCities = new ArrayList<>();
        final List<Catalogue.Shop> shops = new ArrayList<>();
        final List<Catalogue.Visa> visas = new ArrayList<>();
        /** Sights matched by one of their other names (not by their name). */
        final List<Catalogue.Entry> sightsByKeyword = new ArrayList<>();
        Catalogue.City city;
        boolean cityByOtherName;
        Catalogue.Entry sight;
        Catalogue.Shop shop;
        Catalogue.Visa visa;

        boolean topCard() {
            return sight != null || shop != null || visa != null;
        }

        List<Catalogue.Entry> ofKind(String kind) {
            List<Catalogue.Entry> list = new ArrayList<>();
            for (Catalogue.Entry e : entries) {
                if (kind.equals(e.kind) && e != sight) {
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
        JSONObject data = new JSONObject();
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
        JSONObject navData = new JSONObject();
        navData.put("values", navs);
        data.put("nav", navData);
        ResultBlocks blocks = new ResultBlocks(catalogue, m, r);

        if (m.topCard()) {
            data.put("renderType", "top_card");
            if (r.page == 1) {
                data.put("topCard", blocks.topCard());
                if (m.sight != null) {
                    data.put("nearbyItem", blocks.nearby(m.sight));
                }
            }
        }

        List<Catalogue.Entry> base = entries(m, nav);
        List<Object> items = new ArrayList<>();
        if (NAV_SHOP.equals(nav)) {
            items.addAll(Filters.shops(m.shops, r));
        } else {
            List<Catalogue.Entry> kept = new ArrayList<>();
            for (Catalogue.Entry e : base) {
                if (Filters.accepts(e, r)) {
                    kept.add(e);
                }
            }
            Filters.sort(kept, r);
            items.addAll(kept);
        }
        if (r.page == 1) {
            data.put("aggregateInfos", Filters.menus(nav, base, m.shops, r));
            if (NAV_ALL.equals(nav) || Catalogue.VACATION.equals(nav)) {
                data.put("subAggregateInfos", Filters.subAgg(base, r));
            }
            if (NAV_ALL.equals(nav)) {
                data.put("promoteAggregateInfos", Filters.promote(base, r));
            }
        }
        int from = (r.page - 1) * PAGE_SIZE;
        int to = Math.min(items.size(), from + PAGE_SIZE);
        List<Object> page = from < to ? items.subList(from, to) : Collections.emptyList();
        data.put("hasMore", to < items.size());

        JSONArray srps = new JSONArray();
        if (r.page == 1) {
            if (NAV_ALL.equals(nav) && !m.topCard()) {
                blocks.header(data, srps);
            } else if (NAV_CONTENT.equals(nav)) {
                blocks.content(data, srps);
                data.put("hasMore", false);
                page = Collections.emptyList();
            }
        }
        if (!page.isEmpty()) {
            srps.add(blocks.list(nav, page, r.page == 1, items.size()));
        }
        data.put("srps", srps);
        return data;
    }

    /**
     * Entries whose name, keywords, label, city or country hold the keyword (a city's other names
     * count for its city), best match first.
     */
    static Match match(Catalogue catalogue, String q) {
        Match m = new Match();
        for (Catalogue.City c : catalogue.cities) {
            if (q.equals(c.name) || q.equals(c.en) || lower(c.keywords).contains(q)) {
                m.city = c;
                m.cityByOtherName = !q.equals(c.name);
            }
            if (q.equals(c.country)) {
                m.countryCities.add(c);
            }
        }
        final Map<Catalogue.Entry, Integer> rank = new LinkedHashMap<>();
        for (Catalogue.Entry e : catalogue.allEntries()) {
            int rk = rank(e, q, m.city);
            if (rk >= 0) {
                rank.put(e, rk);
                if (Catalogue.SCENIC.equals(e.kind) && rk >= 2 && rk <= 3) {
                    m.sightsByKeyword.add(e);
                }
            }
            if (Catalogue.SCENIC.equals(e.kind) && e.name.equalsIgnoreCase(q)) {
                m.sight = e;
            }
        }
        if (m.sight != null) {
            List<String> names = lower(m.sight.keywords);
            names.add(q);
            for (Catalogue.Entry e : catalogue.allEntries()) {
                if (!rank.containsKey(e) && !Collections.disjoint(names, lower(e.keywords))) {
                    rank.put(e, 3);
                }
            }
        }
        for (Catalogue.Visa v : catalogue.visas) {
            boolean named = q.equals(v.country + VISA);
            if (named || q.equals(v.country) || q.equals(VISA)
                    || (m.city != null && m.city.country.equals(v.country))) {
                m.visas.add(v);
                for (Catalogue.Entry g : v.goods) {
                    if (!rank.containsKey(g)) {
                        rank.put(g, 2);
                    }
                }
            }
            if (named && !v.free) {
                m.visa = v;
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
        for (Catalogue.Shop s : catalogue.shops) {
            boolean sells = false;
            for (Catalogue.Entry g : s.goods) {
                sells |= m.entries.contains(g);
            }
            if (s.name.equals(q)) {
                m.shop = s;
            }
            if (s.name.contains(q) || sells) {
                m.shops.add(s);
            }
        }
        if (m.shop != null) {
            m.entries.clear();
            m.entries.addAll(m.shop.goods);
            m.shops.remove(m.shop);
        }
        if (m.sight != null) {
            m.shop = null;
        }
        if (m.sight != null || m.shop != null) {
            m.visa = null;
        }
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
        if (e.city == city || e.city.name.contains(q) || e.city.country.equals(q)) {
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

    /**
     * The tabs: all products (also when only a top card, destinations or visas matched), one per product
     * kind, shops, then content, for the kinds matched.
     */
    static List<JSONObject> navs(Match m) {
        List<JSONObject> navs = new ArrayList<>();
        if (!m.products().isEmpty() || !m.visas.isEmpty() || !m.countryCities.isEmpty() || m.topCard()) {
            navs.add(nav("综合", NAV_ALL));
        }
        for (String kind : new String[]{Catalogue.HOTEL, Catalogue.SCENIC, Catalogue.VACATION}) {
            if (!m.ofKind(kind).isEmpty()) {
                navs.add(nav(kindText(kind), kind));
            }
        }
        if (!m.shops.isEmpty()) {
            navs.add(nav("店铺", NAV_SHOP));
        }
        if (!m.ofKind(Catalogue.NOTE).isEmpty()) {
            navs.add(nav("游记攻略", NAV_CONTENT));
        }
        return navs;
    }

    private static JSONObject nav(String text, String value) {
        JSONObject v = new JSONObject();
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
     * The entries of a tab before its conditions: on the all-products tab the goods and sights
     * (hotels come as a preview, except under a top card), on a kind tab that kind.
     */
    static List<Catalogue.Entry> entries(Match m, String nav) {
        List<Catalogue.Entry> items = new ArrayList<>();
        if (NAV_SHOP.equals(nav) || NAV_CONTENT.equals(nav)) {
            return items;
        }
        for (Catalogue.Entry e : m.products()) {
            boolean all = NAV_ALL.equals(nav) && (m.topCard() || !Catalogue.HOTEL.equals(e.kind));
            if (all || e.kind.equals(nav)) {
                items.add(e);
            }
        }
        return items;
    }

    /**
     * The result page in a page of its own, in the plain query form that the page reads as its
     * extras: page://trip_global_search_result?keyword=K&nav=N&_fli_newpage=1.
     */
    static String newPageLink(String keyword, String nav) {
        return "page://" + Catalogue.RESULT_PAGE + "?keyword=" + Catalogue.escapeQuery(keyword)
                + (nav == null ? "" : "&nav=" + nav) + "&_fli_newpage=1";
    }

    /** The result page for the keyword with that nav and those conditions, reloaded in place. */
    static String filteredLink(String keyword, String nav, String conditions) {
        Map<String, String> p = Catalogue.map("keyword", keyword, "nav", nav);
        p.put("conditions", conditions);
        return Catalogue.pageLink(Catalogue.RESULT_PAGE, p);
    }

    /** The link with the gsCallback that the click history records (the item's name and link). */
    static String withCallback(String link, String name) {
        return link + (link.contains("?") ? "&" : "?") + "gsCallback="
                + Catalogue.escapeQuery(HistoryApi.callbackFor(name, link));
    }
}
