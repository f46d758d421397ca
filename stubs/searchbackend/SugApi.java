/**
 * Part of the in-process stand-in of the search back end: suggestions while typing
 * (mtop.trip.search.sug.native 1.0) and the map of names to links the client keeps for a typed
 * search (mtop.trip.search.sug.bus.get 1.0).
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

final class SugApi {

    static final int MAX_ROWS = 10;
    static final String BOX_TYPE = "query_mbox";

    private SugApi() {
    }

    /**
     * sug.bus.get (timestamp): every city name and entry name of the catalogue with the link a
     * search for exactly that name goes to, and the catalogue's version as the timestamp. The
     * whole map is sent every time, as the client replaces its map with the answer's.
     */
    static Object sugLinks(Catalogue catalogue, Store store, Map<String, String> params) {
        Map<String, String> links = new LinkedHashMap<>();
        for (Catalogue.City c : catalogue.cities) {
            links.put(c.name, c.link());
        }
        for (Catalogue.Entry e : catalogue.allEntries()) {
            if (!links.containsKey(e.name)) {
                links.put(e.name, e.link());
            }
        }
        JSONObject data = new JSONObject();
        data.put("map", links);
        data.put("timestamp", catalogue.version);
        return data;
    }

    /**
     * sug.native (query, buyerLocation, lon, lat, sugSource): a box row for a city the query
     * names, then the entries whose name, city or keywords hold the query, best match first.
     * The query comes back as requestKeyword; when a name equals it, direct_h5_url and
     * tripSearchHistory carry that name's link and text.
     */
    static Object sug(Catalogue catalogue, Store store, Map<String, String> params) {
        String raw = params.get("query");
        String query = raw == null ? "" : raw.trim();
        String q = query.toLowerCase(Locale.ROOT);

        JSONObject data = new JSONObject();
        data.put("requestKeyword", raw);
        data.put("hasVoice", "false");
        JSONArray rows = new JSONArray();
        data.put("queryInfos", rows);
        if (q.isEmpty()) {
            return data;
        }

        Catalogue.City boxCity = namedCity(catalogue, q);
        if (boxCity != null) {
            rows.add(cityBox(catalogue, boxCity, query));
            if (boxCity.name.equals(query)) {
                data.put("direct_h5_url", boxCity.link());
                data.put("tripSearchHistory", boxCity.name);
            }
        }

        List<Catalogue.Entry> matches = matches(catalogue, q);
        List<Catalogue.Entry> shown = new ArrayList<>();
        for (Catalogue.Entry e : matches) {
            if (rows.size() >= MAX_ROWS) {
                break;
            }
            if (shown.contains(e)) {
                continue;
            }
            shown.add(e);
            rows.add(entryRow(e, query, shown));
            if (e.name.equalsIgnoreCase(query) && !data.containsKey("direct_h5_url")) {
                data.put("direct_h5_url", e.link());
                data.put("tripSearchHistory", e.name);
            }
        }
        return data;
    }

    /** The city whose name (or latin name) starts with the query, or that the query starts with. */
    static Catalogue.City namedCity(Catalogue catalogue, String q) {
        for (Catalogue.City c : catalogue.cities) {
            if (c.name.startsWith(q) || q.startsWith(c.name)
                    || (c.en != null && (c.en.startsWith(q) || q.startsWith(c.en)))) {
                return c;
            }
        }
        return null;
    }

    private static JSONObject cityBox(Catalogue catalogue, Catalogue.City city, String query) {
        JSONObject row = new JSONObject();
        row.put("type_id", BOX_TYPE);
        row.put("type_text", highlight(city.name, query) + " · " + Html.escape(city.country));
        row.put("key_word", city.name);
        row.put("history_text", city.name);
        row.put("url_h5", city.link());
        row.put("trackArgs", HomeApi.track("sug", Catalogue.CITY, city.code, city.name, city.name));
        JSONArray tags = new JSONArray();
        addNavTag(tags, city, Catalogue.HOTEL, "酒店");
        addNavTag(tags, city, Catalogue.SCENIC, "景点");
        addNavTag(tags, city, Catalogue.VACATION, "度假");
        addNavTag(tags, city, Catalogue.NOTE, "游记");
        if (!catalogue.routesFrom(Catalogue.FLIGHT, city.name).isEmpty()) {
            JSONObject tag = new JSONObject();
            tag.put("item_text", city.name + "机票");
            tag.put("item_history_text", city.name + "机票");
            tag.put("item_url_h5", Catalogue.pageLink("flight_list", Catalogue.map("arrCity", city.name)));
            tag.put("item_display_type_id", "0");
            tag.put("trackArgs", HomeApi.track("sug", Catalogue.FLIGHT, city.code, city.name + "机票", city.name));
            tags.add(tag);
        }
        row.put("sub_level_items_display_type_id", "0");
        row.put("sub_level_items", tags);
        return row;
    }

    private static void addNavTag(JSONArray tags, Catalogue.City city, String kind, String label) {
        if (city.ofKind(kind).isEmpty()) {
            return;
        }
        JSONObject tag = new JSONObject();
        tag.put("item_text", city.name + label);
        tag.put("item_history_text", city.name + label);
        tag.put("item_url_h5", Catalogue.resultLink(city.name, kind));
        tag.put("item_display_type_id", "0");
        tag.put("trackArgs", HomeApi.track("sug", kind, city.code, city.name + label, city.name));
        tags.add(tag);
    }

    /**
     * One entry row. A sight also lists, as child rows, the goods of its city that name it
     * and that are not shown yet (those are then not repeated as rows of their own).
     */
    private static JSONObject entryRow(Catalogue.Entry e, String query, List<Catalogue.Entry> shown) {
        JSONObject row = new JSONObject();
        row.put("type_id", e.kind);
        row.put("type_text", highlight(e.name, query));
        row.put("type_icon_link_url", Catalogue.icon(e.kind));
        row.put("key_word", e.name);
        row.put("history_text", e.name);
        row.put("subscript_text", kindLabel(e.kind) + " · " + e.city.name);
        String price = HomeApi.priceText(e);
        if (price != null && !Catalogue.NOTE.equals(e.kind)) {
            if (price.endsWith("起")) {
                row.put("align_right_text_highlight", price.substring(0, price.length() - 1));
                row.put("align_right_text_append", "起");
            } else {
                row.put("align_right_text_highlight", price);
            }
        } else if (HomeApi.notEmpty(e.label)) {
            row.put("align_right_text_append", e.label);
        }
        row.put("url_h5", e.link());
        row.put("lineLimit", 3);
        row.put("maxLine", 1);
        row.put("trackArgs", HomeApi.track("sug", e.kind, e.id, e.name, e.city.name));

        if (Catalogue.SCENIC.equals(e.kind)) {
            JSONArray children = new JSONArray();
            for (Catalogue.Entry g : Catalogue.hottest(e.city.goods)) {
                if (!shown.contains(g) && (g.name.contains(e.name) || g.keywords.contains(e.name))) {
                    children.add(childRow(g, query));
                    shown.add(g);
                }
            }
            if (!children.isEmpty()) {
                row.put("sub_level_items_display_type_id", "1");
                row.put("sub_level_items", children);
            }
        }
        return row;
    }

    private static JSONObject childRow(Catalogue.Entry g, String query) {
        JSONObject item = new JSONObject();
        item.put("item_display_type_id", "1");
        item.put("item_id", g.id);
        item.put("item_text", highlight(g.name, query));
        item.put("item_history_text", g.name);
        item.put("item_subscript_text", g.label);
        item.put("item_icon_link_url", Catalogue.icon(g.kind));
        String price = HomeApi.priceText(g);
        if (price != null) {
            if (price.endsWith("起")) {
                item.put("item_align_right_text_highlight", price.substring(0, price.length() - 1));
                item.put("item_align_right_text_append", "起");
            } else {
                item.put("item_align_right_text_highlight", price);
            }
        }
        item.put("item_url_h5", g.link());
        item.put("trackArgs", HomeApi.track("sug", g.kind, g.id, g.name, g.city.name));
        return item;
    }

    /**
     * Entries whose name, keywords or city hold the query: exact names first, then names that
     * start with it, names that hold it, keywords, the city; the hotter first within each.
     */
    static List<Catalogue.Entry> matches(Catalogue catalogue, String q) {
        final Map<Catalogue.Entry, Integer> rank = new LinkedHashMap<>();
        for (Catalogue.Entry e : catalogue.allEntries()) {
            int r = matchRank(e, q);
            if (r >= 0) {
                rank.put(e, r);
            }
        }
        List<Catalogue.Entry> list = new ArrayList<>(rank.keySet());
        Collections.sort(list, new Comparator<Catalogue.Entry>() {
            @Override
            public int compare(Catalogue.Entry a, Catalogue.Entry b) {
                int c = rank.get(a) - rank.get(b);
                return c != 0 ? c : b.heat - a.heat;
            }
        });
        return list;
    }

    private static int matchRank(Catalogue.Entry e, String q) {
        String name = e.name.toLowerCase(Locale.ROOT);
        if (name.equals(q)) {
            return 0;
        }
        if (name.startsWith(q)) {
            return 1;
        }
        if (name.contains(q)) {
            return 2;
        }
        for (String k : e.keywords) {
            if (k.toLowerCase(Locale.ROOT).contains(q)) {
                return 3;
            }
        }
        Catalogue.City c = e.city;
        if (c.name.contains(q) || (c.en != null && c.en.contains(q))) {
            return 4;
        }
        return -1;
    }

    static String kindLabel(String kind) {
        if (Catalogue.HOTEL.equals(kind)) {
            return "酒店";
        } else if (Catalogue.SCENIC.equals(kind)) {
            return "景点";
        } else if (Catalogue.VACATION.equals(kind)) {
            return "度假";
        } else if (Catalogue.NOTE.equals(kind)) {
            return "游记";
        }
        return "";
    }

    /** The name as HTML with the query's first occurrence in a highlight span. */
    static String highlight(String name, String query) {
        int at = query.isEmpty() ? -1 : name.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
        if (at < 0) {
            return Html.escape(name);
        }
        int end = at + query.length();
        return Html.escape(name.substring(0, at)) + "<span class=\"highlight\">"
                + Html.escape(name.substring(at, end)) + "</span>" + Html.escape(name.substring(end));
    }

    /** Minimal HTML text escaping. */
    static final class Html {
        private Html() {
        }

        static String escape(String s) {
            if (s == null) {
                return "";
            }
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }
}
