/**
 * Part of the in-process stand-in of the search back end: the search home
 * (mtop.trip.search.hotword.native 1.0). Its sections are computed for one city (the
 * selectedCityName, else the buyer's city, else the catalogue's default city): "0" banner,
 * "1" discovery (the city's hot words), "3" history, "4" rank lists, "5" traffic; and shadeInfo,
 * the search box hint (the city's hottest word and its result link).
 */
package searchbackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HomeApi {

    static final String TYPE_BANNER = "0";
    static final String TYPE_DISCOVERY = "1";
    static final String TYPE_HISTORY = "3";
    static final String TYPE_RANK_LIST = "4";
    static final String TYPE_TRAFFIC = "5";

    static final String HOT_ICON = Catalogue.IMG + "icon/hot.png";
    static final int DISCOVERY_TAGS = 6;
    static final int RANK_ENTRIES = 4;
    static final int TRAFFIC_CARDS = 4;

    private HomeApi() {
    }

    static Object hotword(Catalogue catalogue, Store store, Map<String, String> params) {
        Catalogue.City city = catalogue.pickCity(params.get("selectedCityName"), params.get("buyerLoc"));
        JSONArray sections = new JSONArray();
        addIfNotNull(sections, banner(city, params.get("source")));
        addIfNotNull(sections, discovery(catalogue, city));
        sections.add(history(store));
        addIfNotNull(sections, rankList(city, Catalogue.HOTEL, city.name + "酒店热榜", "hotel"));
        addIfNotNull(sections, rankList(city, Catalogue.SCENIC, city.name + "景点热榜", "scenic"));
        addIfNotNull(sections, traffic(catalogue, city));

        JSONObject data = new JSONObject();
        data.put("hasVoice", "false");
        List<Catalogue.Entry> hot = Catalogue.hottest(city.entries());
        JSONObject shade = new JSONObject();
        String word = hot.isEmpty() ? city.name : hot.get(0).name;
        shade.put("shade_text", word);
        shade.put("shade_url", Catalogue.resultLink(word, null));
        data.put("shadeInfo", shade);
        data.put("recommend_res", sections);
        return data;
    }

    /**
     * The hottest good of the city, or with a source that names a kind (hotel, scenic, vacation,
     * note) the hottest entry of that kind.
     */
    private static JSONObject banner(Catalogue.City city, String source) {
        List<Catalogue.Entry> pool = city.ofKind(source);
        if (pool.isEmpty()) {
            pool = city.goods.isEmpty() ? city.entries() : city.goods;
        }
        if (pool.isEmpty()) {
            return null;
        }
        Catalogue.Entry top = Catalogue.hottest(pool).get(0);
        JSONObject item = new JSONObject();
        item.put("id", top.id);
        item.put("icon_link", Catalogue.IMG + "banner/" + top.id + ".jpg");
        item.put("url_h5", top.link());
        item.put("sub_type", top.kind);
        item.put("trackArgs", track("banner", top.kind, top.id, top.name, city.name));
        JSONArray items = new JSONArray();
        items.add(item);
        return section(TYPE_BANNER, "", null, items);
    }

    /** The city's hot words, one tag row per kind, and the other cities as destinations. */
    private static JSONObject discovery(Catalogue catalogue, Catalogue.City city) {
        JSONArray cats = new JSONArray();
        addIfNotNull(cats, hotWordRow(city, Catalogue.SCENIC, "热门景点", city.sights));
        addIfNotNull(cats, hotWordRow(city, Catalogue.HOTEL, "热门酒店", city.hotels));
        addIfNotNull(cats, hotWordRow(city, Catalogue.VACATION, "当季度假", city.goods));

        List<Catalogue.City> others = new ArrayList<>();
        for (Catalogue.City c : catalogue.cities) {
            if (c != city) {
                others.add(c);
            }
        }
        if (!others.isEmpty()) {
            JSONArray items = new JSONArray();
            for (Catalogue.City c : others) {
                JSONObject item = new JSONObject();
                item.put("id", c.code);
                item.put("display_title", c.name);
                item.put("display_descrption", c.temperature);
                item.put("avg_temperature", c.temperature);
                item.put("sub_type", Catalogue.CITY);
                item.put("url_h5", c.link());
                item.put("trackArgs", track("discovery", Catalogue.CITY, c.code, c.name, city.name));
                items.add(item);
            }
            JSONObject cat = new JSONObject();
            cat.put("catName", "热门目的地");
            cat.put("catIconUrl", Catalogue.icon(Catalogue.CITY));
            cat.put("maxLine", 1);
            cat.put("items", items);
            cats.add(cat);
        }
        return cats.isEmpty() ? null : section(TYPE_DISCOVERY, "发现好去处", cats, null);
    }

    private static JSONObject hotWordRow(Catalogue.City city, String kind, String name,
                                         List<Catalogue.Entry> entries) {
        if (entries.isEmpty()) {
            return null;
        }
        JSONArray items = new JSONArray();
        List<Catalogue.Entry> hot = Catalogue.hottest(entries);
        for (int i = 0; i < hot.size() && i < DISCOVERY_TAGS; i++) {
            Catalogue.Entry e = hot.get(i);
            JSONObject item = new JSONObject();
            item.put("id", e.id);
            item.put("display_title", e.name);
            if (notEmpty(e.label)) {
                item.put("display_descrption", e.label);
            }
            item.put("highlighted", i == 0 ? "true" : "false");
            if (i == 0) {
                item.put("right_icon_link", HOT_ICON);
            }
            item.put("sub_type", kind);
            item.put("url_h5", Catalogue.resultLink(e.name, null));
            item.put("trackArgs", track("discovery", kind, e.id, e.name, city.name));
            items.add(item);
        }
        JSONObject cat = new JSONObject();
        cat.put("catName", name);
        cat.put("catIconUrl", Catalogue.icon(kind));
        cat.put("maxLine", 1);
        cat.put("items", items);
        return cat;
    }

    /** The stored history, newest first; an empty list still makes the section. */
    private static JSONObject history(Store store) {
        JSONArray items = new JSONArray();
        JSONArray history = HistoryApi.history(store);
        for (int i = 0; i < history.size(); i++) {
            JSONObject h = history.getJSONObject(i);
            JSONObject item = new JSONObject();
            item.put("display_title", h.getString("query"));
            item.put("url_h5", h.getString("jumpHref"));
            JSONObject args = new JSONObject();
            args.put("keyword", h.getString("query"));
            args.put("index", String.valueOf(i));
            item.put("trackArgs", JSON.toJSONString(args));
            items.add(item);
        }
        JSONObject cat = new JSONObject();
        cat.put("catName", "历史搜索");
        cat.put("maxLine", 3);
        cat.put("items", items);
        JSONArray cats = new JSONArray();
        cats.add(cat);
        return section(TYPE_HISTORY, "历史搜索", cats, null);
    }

    /** One rank list: the city's hottest entries of a kind, each linking to its own page. */
    private static JSONObject rankList(Catalogue.City city, String kind, String title, String rankPath) {
        List<Catalogue.Entry> hot = Catalogue.hottest(city.ofKind(kind));
        if (hot.isEmpty()) {
            return null;
        }
        JSONArray items = new JSONArray();
        for (int i = 0; i < hot.size() && i < RANK_ENTRIES; i++) {
            Catalogue.Entry e = hot.get(i);
            JSONObject item = new JSONObject();
            item.put("id", e.id);
            item.put("icon_link", Catalogue.IMG + "rank/top" + (i + 1) + ".png");
            item.put("display_title", e.name);
            item.put("rightAlignText", priceText(e));
            if (i == 0) {
                item.put("right_icon_link", HOT_ICON);
            }
            item.put("visitor_count", String.valueOf(e.heat));
            item.put("sub_type", kind);
            item.put("url_h5", e.link());
            item.put("trackArgs", track("rankList", kind, e.id, e.name, city.name));
            items.add(item);
        }
        JSONObject cat = new JSONObject();
        cat.put("catName", title);
        cat.put("catDesc", "查看全部");
        cat.put("catHref", "https://127.0.0.1/rank/" + rankPath + ".html?city=" + city.code);
        cat.put("catIconUrl", Catalogue.icon(kind));
        cat.put("catRank", "1");
        cat.put("maxLine", 2);
        cat.put("items", items);
        JSONArray cats = new JSONArray();
        cats.add(cat);
        return section(TYPE_RANK_LIST, title, cats, null);
    }

    /** Flights, then trains, from the city, cheapest first within each. */
    private static JSONObject traffic(Catalogue catalogue, Catalogue.City city) {
        List<Catalogue.Route> routes = new ArrayList<>();
        routes.addAll(cheapestFirst(catalogue.routesFrom(Catalogue.FLIGHT, city.name)));
        routes.addAll(cheapestFirst(catalogue.routesFrom(Catalogue.TRAIN, city.name)));
        if (routes.isEmpty()) {
            return null;
        }
        JSONArray items = new JSONArray();
        for (int i = 0; i < routes.size() && i < TRAFFIC_CARDS; i++) {
            Catalogue.Route r = routes.get(i);
            boolean flight = Catalogue.FLIGHT.equals(r.kind);
            JSONObject item = new JSONObject();
            item.put("id", r.kind + "-" + r.from + "-" + r.to);
            JSONArray cities = new JSONArray();
            cities.add(tag(r.from, null, null));
            cities.add(tag(null, Catalogue.IMG + "icon/" + r.kind + "_arrow.png", null));
            cities.add(tag(r.to, null, null));
            item.put("airlineCities", cities);
            item.put("pricePrefix", flight ? "机票" : "火车票");
            item.put("price", "¥" + r.price + "起");
            JSONArray tags = new JSONArray();
            tags.add(tag(r.label, null, "#FF5000"));
            for (String t : r.tags) {
                tags.add(tag(t, null, "#FF5000"));
            }
            item.put("airlineTags", tags);
            item.put("sub_type", r.kind);
            item.put("url_h5", r.link());
            item.put("trackArgs", track("traffic", r.kind, r.from + "-" + r.to, r.label, city.name));
            items.add(item);
        }
        JSONObject cat = new JSONObject();
        cat.put("catName", "交通出行");
        cat.put("maxLine", (items.size() + 1) / 2);
        cat.put("items", items);
        JSONArray cats = new JSONArray();
        cats.add(cat);
        return section(TYPE_TRAFFIC, "交通出行", cats, null);
    }

    private static List<Catalogue.Route> cheapestFirst(List<Catalogue.Route> routes) {
        List<Catalogue.Route> list = new ArrayList<>(routes);
        Collections.sort(list, new Comparator<Catalogue.Route>() {
            @Override
            public int compare(Catalogue.Route a, Catalogue.Route b) {
                return Double.compare(number(a.price), number(b.price));
            }
        });
        return list;
    }

    // ---- helpers ----

    private static JSONObject section(String type, String typeName, JSONArray catItems, JSONArray items) {
        JSONObject s = new JSONObject();
        s.put("type", type);
        s.put("type_name", typeName);
        if (catItems != null) {
            s.put("catItems", catItems);
        }
        if (items != null) {
            s.put("items", items);
        }
        return s;
    }

    /** A tag of the result page's tag type (text or icon, with an optional colour). */
    static JSONObject tag(String text, String icon, String color) {
        JSONObject t = new JSONObject();
        if (text != null) {
            t.put("text", text);
        }
        if (icon != null) {
            t.put("icon", icon);
        }
        if (color != null) {
            t.put("textColor", color);
            t.put("borderColor", color);
        }
        return t;
    }

    static String priceText(Catalogue.Entry e) {
        if (Catalogue.NOTE.equals(e.kind)) {
            return e.label;
        }
        if (e.price == null || e.price.isEmpty()) {
            return null;
        }
        return number(e.price) == 0 ? "免费" : "¥" + e.price + "起";
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    /** Tracking arguments: a JSON object of strings. */
    static String track(String area, String kind, String id, String name, String city) {
        JSONObject args = new JSONObject();
        args.put("area", area);
        args.put("type", kind);
        args.put("id", id);
        args.put("name", name);
        args.put("city", city);
        return JSON.toJSONString(args);
    }

    static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    private static void addIfNotNull(JSONArray array, Object o) {
        if (o != null) {
            array.add(o);
        }
    }
}
