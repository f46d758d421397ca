/**
 * Part of the in-process stand-in of the search back end: the filters of the main search
 * (MainSearch). The menus (aggregateInfos), the chips (subAggregateInfos and
 * promoteAggregateInfos) are built from a tab's items, with what the request's conditions and
 * subagg picked marked as selected; the same picks narrow and order the items. Conditions are
 * "field:v1,v2;..." with the fields: category and subcat (the kind of good), sort, city, area,
 * star, tag, theme and service (tags), price (min,max in cents), depDate ("from ~ to") and
 * depRange (from,to) (the departure days of tours), checkIn and checkOut (hotel nights), shop.
 */
package searchbackend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Filters {

    static final String TODAY_TAG = "可订今日";
    static final String FLAGSHIP = "旗舰店";
    static final String[][] SORTS = {{"default", "综合排序"}, {"price_asc", "价格从低到高"},
            {"price_desc", "价格从高到低"}, {"sales", "销量优先"}};
    /** Price ranges of the price row: text, min and max in cents. */
    static final String[][] PRICES = {{"¥200以下", "0", "20000"}, {"¥200-500", "20000", "50000"},
            {"¥500-1000", "50000", "100000"}, {"¥1000以上", "100000", "99999900"}};

    private Filters() {
    }

    // ---- narrowing and order ----

    /** The kind of good an entry is, as the category menu and the chips name it. */
    static String category(Catalogue.Entry e) {
        if (Catalogue.SCENIC.equals(e.kind)) {
            return "门票";
        }
        return Catalogue.HOTEL.equals(e.kind) ? "酒店" : e.label;
    }

    /** Whether the entry passes every condition and chip of the request. */
    static boolean accepts(Catalogue.Entry e, MainSearch.Request r) {
        for (String field : new String[]{"category", "subcat"}) {
            List<String> v = r.values(field);
            v.remove("all");
            if (!v.isEmpty() && !v.contains(category(e))) {
                return false;
            }
        }
        for (String field : new String[]{"tag", "theme", "service"}) {
            List<String> v = r.values(field);
            if (!v.isEmpty() && Collections.disjoint(v, e.tags)) {
                return false;
            }
        }
        if (!in(r.values("city"), e.city.name) || !in(r.values("area"), e.area)
                || !in(r.values("star"), e.label)) {
            return false;
        }
        List<String> price = r.raw("price");
        if (!price.isEmpty()) {
            double yuan = HomeApi.number(e.price);
            double min = price.get(0).isEmpty() ? 0 : HomeApi.number(price.get(0)) / 100;
            double max = price.size() < 2 || price.get(1).isEmpty() ? Double.MAX_VALUE : HomeApi.number(price.get(1)) / 100;
            if (yuan < min || yuan > max) {
                return false;
            }
        }
        LocalDate[] range = departure(r);
        return range == null || departsIn(e, range[0], range[1]);
    }

    private static boolean in(List<String> values, String value) {
        return values.isEmpty() || values.contains(value);
    }

    /** The days asked for by depDate ("from ~ to") or depRange (from,to), or null. */
    static LocalDate[] departure(MainSearch.Request r) {
        List<String> date = r.values("depDate");
        if (!date.isEmpty()) {
            String[] parts = date.get(0).replace(" ", "").split("~");
            LocalDate from = date(parts[0]);
            LocalDate to = parts.length > 1 ? date(parts[1]) : from;
            return from == null || to == null ? null : new LocalDate[]{from, to};
        }
        List<String> range = r.raw("depRange");
        if (!range.isEmpty()) {
            LocalDate from = date(range.get(0));
            LocalDate to = range.size() > 1 ? date(range.get(1)) : null;
            if (from == null && to == null) {
                return null;
            }
            from = from == null ? LocalDate.now() : from;
            return new LocalDate[]{from, to == null ? from.plusDays(365) : to};
        }
        return null;
    }

    /** A tour departs on one of its weekdays between from and to; other goods are not tours. */
    private static boolean departsIn(Catalogue.Entry e, LocalDate from, LocalDate to) {
        if (!Catalogue.VACATION.equals(e.kind) || e.departs.isEmpty()) {
            return true;
        }
        for (LocalDate d = from; !d.isAfter(to) && !d.isAfter(from.plusDays(7)); d = d.plusDays(1)) {
            if (e.departs.contains(String.valueOf(d.getDayOfWeek().getValue()))) {
                return true;
            }
        }
        return false;
    }

    static LocalDate date(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : LocalDate.parse(s.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Orders the entries as the sort condition asks (default: as matched). */
    static void sort(List<Catalogue.Entry> entries, MainSearch.Request r) {
        final String sort = r.values("sort").isEmpty() ? "default" : r.values("sort").get(0);
        if ("default".equals(sort)) {
            return;
        }
        Collections.sort(entries, new Comparator<Catalogue.Entry>() {
            @Override
            public int compare(Catalogue.Entry a, Catalogue.Entry b) {
                if ("sales".equals(sort)) {
                    return b.heat - a.heat;
                }
                int c = Double.compare(HomeApi.number(a.price), HomeApi.number(b.price));
                return "price_desc".equals(sort) ? -c : c;
            }
        });
    }

    /** The shops the request's city, flagship and sort conditions keep, in their order. */
    static List<Catalogue.Shop> shops(List<Catalogue.Shop> shops, MainSearch.Request r) {
        List<Catalogue.Shop> list = new ArrayList<>();
        for (Catalogue.Shop s : shops) {
            if (in(r.values("city"), s.city.name) && in(r.values("shop"), s.label)) {
                list.add(s);
            }
        }
        if (r.values("sort").contains("sales")) {
            Collections.sort(list, new Comparator<Catalogue.Shop>() {
                @Override
                public int compare(Catalogue.Shop a, Catalogue.Shop b) {
                    return Double.compare(sold(b), sold(a));
                }
            });
        }
        return list;
    }

    private static double sold(Catalogue.Shop s) {
        String t = s.sold == null ? "0" : s.sold;
        return t.endsWith("万") ? HomeApi.number(t.substring(0, t.length() - 1)) * 10000 : HomeApi.number(t);
    }

    /** The hotel nights asked for (checkIn, checkOut), or today and tomorrow. */
    static LocalDate[] nights(MainSearch.Request r) {
        LocalDate in = r.values("checkIn").isEmpty() ? null : date(r.values("checkIn").get(0));
        LocalDate out = r.values("checkOut").isEmpty() ? null : date(r.values("checkOut").get(0));
        if (in == null) {
            in = LocalDate.now();
        }
        if (out == null || !out.isAfter(in)) {
            out = in.plusDays(1);
        }
        return new LocalDate[]{in, out};
    }

    /** Whether the hotel is fully booked on one of the nights asked for. */
    static boolean full(Catalogue.Entry hotel, MainSearch.Request r) {
        LocalDate[] n = nights(r);
        for (LocalDate d = n[0]; d.isBefore(n[1]); d = d.plusDays(1)) {
            if (hotel.full.contains(String.valueOf(d.getDayOfWeek().getValue()))) {
                return true;
            }
        }
        return false;
    }

    // ---- menus ----

    /**
     * The menus of a tab, built from its items before the conditions: for goods category, sort,
     * city, the today checkbox and the filter panel (price, tags, departure); for hotels the
     * nights, sort, star and price, and the quarters; for shops sort, city and flagship.
     */
    static JSONArray menus(String nav, List<Catalogue.Entry> items, List<Catalogue.Shop> shops, MainSearch.Request r) {
        JSONArray menus = new JSONArray();
        if (MainSearch.NAV_CONTENT.equals(nav)) {
            return menus;
        }
        if (MainSearch.NAV_SHOP.equals(nav)) {
            menus.add(sortMenu(r, 0, 3));
            List<String> cities = new ArrayList<>();
            for (Catalogue.Shop s : shops) {
                add(cities, s.city.name);
            }
            menus.add(list("city", "城市", false, cities, r));
            menus.add(checkbox("shop", "只看旗舰店", FLAGSHIP, r));
            return menus;
        }
        if (Catalogue.HOTEL.equals(nav)) {
            LocalDate[] n = nights(r);
            JSONArray dates = new JSONArray();
            dates.add(value("checkIn", n[0].toString(), "入住", n[0].toString().substring(5).replace('-', '.'), true));
            dates.add(value("checkOut", n[1].toString(), "离店", n[1].toString().substring(5).replace('-', '.'), true));
            menus.add(menu("CalendarSE", "date", "日期", null, false, true, dates));
            menus.add(sortMenu(r, 0, 1, 2));
            List<String> stars = new ArrayList<>();
            Map<String, List<String>> areas = new LinkedHashMap<>();
            for (Catalogue.Entry h : items) {
                add(stars, h.label);
                if (!areas.containsKey(h.city.name)) {
                    areas.put(h.city.name, new ArrayList<String>());
                }
                add(areas.get(h.city.name), h.area);
            }
            JSONArray rows = new JSONArray();
            rows.add(row(grid("Grid", "star", "酒店星级", false, stars, r)));
            rows.add(row(priceRow(r)));
            menus.add(panel("Grid", "star", "星级价格", rows));
            menus.add(multiList("area", "位置", areas, r));
            return menus;
        }
        List<String> kinds = new ArrayList<>();
        kinds.add("all");
        List<String> tags = new ArrayList<>();
        Map<String, List<String>> cities = new LinkedHashMap<>();
        boolean today = false;
        for (Catalogue.Entry e : items) {
            add(kinds, category(e));
            for (String t : e.tags) {
                add(tags, t);
            }
            if (!cities.containsKey(e.city.country)) {
                cities.put(e.city.country, new ArrayList<String>());
            }
            add(cities.get(e.city.country), e.city.name);
            today |= e.tags.contains(TODAY_TAG);
        }
        menus.add(list("category", "全部分类", true, kinds, r));
        menus.add(sortMenu(r, 0, 1, 2, 3));
        menus.add(multiList("city", "目的地", cities, r));
        if (today) {
            menus.add(checkbox("service", TODAY_TAG, TODAY_TAG, r));
        }
        JSONArray rows = new JSONArray();
        rows.add(row(priceRow(r)));
        rows.add(row(grid("Grid", "tag", "特色", false, tags, r)));
        rows.add(row(dateRow(r)));
        rows.add(row(rangeRow(r)));
        menus.add(panel("SlidePanel", "filter", "筛选", rows));
        return menus;
    }

    /** The orders of SORTS at those indexes, the first one picked by default. */
    private static JSONObject sortMenu(MainSearch.Request r, int... sorts) {
        List<String> values = new ArrayList<>();
        for (int i : sorts) {
            values.add(SORTS[i][0]);
        }
        JSONObject menu = list("sort", SORTS[0][1], true, values, r);
        for (Object o : menu.getJSONArray("values")) {
            JSONObject v = (JSONObject) o;
            for (String[] s : SORTS) {
                if (s[0].equals(v.getString("value"))) {
                    v.put("text", s[1]);
                    if (flag(v, "selected")) {
                        menu.put("selectedText", s[1]);
                    }
                }
            }
        }
        if (!flag(menu, "hasValueSelected")) {
            menu.getJSONArray("values").getJSONObject(0).put("selected", true);
            menu.put("hasValueSelected", true);
        }
        return menu;
    }

    /** A list menu: one value per text, "all" standing for no pick. */
    private static JSONObject list(String field, String text, boolean mutex, List<String> values, MainSearch.Request r) {
        List<String> picked = r.values(field);
        JSONArray list = new JSONArray();
        String selectedText = null;
        for (String v : values) {
            boolean selected = picked.contains(v) || ("all".equals(v) && picked.isEmpty());
            list.add(value(field, v, "all".equals(v) ? "全部" : v, null, selected));
            if (selected && !"all".equals(v)) {
                selectedText = selectedText == null ? v : selectedText + "," + v;
            }
        }
        return menu("List", field, text, selectedText, mutex, selectedText != null, list);
    }

    private static JSONObject checkbox(String field, String text, String value, MainSearch.Request r) {
        JSONArray values = new JSONArray();
        values.add(value(field, value, text, null, r.values(field).contains(value)));
        return menu("SingleCheckbox", field, text, null, false, r.values(field).contains(value), values);
    }

    /** Two columns: the groups (countries or cities), then the values of the picked group. */
    private static JSONObject multiList(String field, String text, Map<String, List<String>> groups, MainSearch.Request r) {
        JSONArray values = new JSONArray();
        boolean any = false;
        for (Map.Entry<String, List<String>> g : groups.entrySet()) {
            JSONObject sub = grid("List", field, g.getKey(), false, g.getValue(), r);
            any |= flag(sub, "hasValueSelected");
            values.add(row(sub));
        }
        return menu("MultiList", field, text, any ? String.join(",", r.values(field)) : null, false, any, values);
    }

    /** A row or column of tags: one value per text. */
    private static JSONObject grid(String type, String field, String text, boolean mutex, List<String> values, MainSearch.Request r) {
        JSONArray list = new JSONArray();
        boolean any = false;
        for (String v : values) {
            boolean selected = r.values(field).contains(v);
            any |= selected;
            list.add(value(field, v, v, null, selected));
        }
        JSONObject sub = subInfo(type, field, text, list);
        sub.put("mutex", mutex);
        sub.put("hasValueSelected", any);
        sub.put("selectedText", any ? text + "(" + String.join(",", r.values(field)) + ")" : text);
        return sub;
    }

    /** Price ranges to tap, and the range asked for (cents) in the two boxes. */
    private static JSONObject priceRow(MainSearch.Request r) {
        List<String> price = r.raw("price");
        String min = price.isEmpty() ? "" : price.get(0);
        String max = price.size() < 2 ? "" : price.get(1);
        JSONArray list = new JSONArray();
        for (String[] p : PRICES) {
            JSONObject v = value("price", p[1] + "-" + p[2], p[0], null, p[1].equals(min) && p[2].equals(max));
            v.put("min", p[1]);
            v.put("max", p[2]);
            list.add(v);
        }
        JSONObject sub = subInfo("RANGE_GRID", "price", "价格", list);
        sub.put("hasValueSelected", !price.isEmpty());
        sub.put("min", min);
        sub.put("max", max);
        return sub;
    }

    /** The custom departure days: one value, the days asked for or none yet. */
    private static JSONObject dateRow(MainSearch.Request r) {
        List<String> date = r.values("depDate");
        JSONArray list = new JSONArray();
        list.add(value("depDate", date.isEmpty() ? "" : date.get(0), date.isEmpty() ? "自定义出发日期" : date.get(0), null, !date.isEmpty()));
        JSONObject sub = subInfo("Date", "depDate", "出发日期", list);
        sub.put("hasValueSelected", !date.isEmpty());
        return sub;
    }

    /** The earliest and latest departure day. */
    private static JSONObject rangeRow(MainSearch.Request r) {
        List<String> range = r.raw("depRange");
        JSONObject sub = subInfo("DateRange", "depRange", "出发时间", new JSONArray());
        sub.put("min", range.isEmpty() ? "" : range.get(0));
        sub.put("max", range.size() < 2 ? "" : range.get(1));
        sub.put("limitMin", "0");
        sub.put("limitMax", "0");
        sub.put("minText", "最早出发");
        sub.put("maxText", "最晚出发");
        sub.put("defaultMinText", "最早出发 不限");
        sub.put("defaultMaxText", "最晚出发 不限");
        sub.put("hasValueSelected", !range.isEmpty());
        return sub;
    }

    /** A menu whose values are rows (sub-aggregations): a grid or the slide-in panel. */
    private static JSONObject panel(String type, String field, String text, JSONArray rows) {
        boolean any = false;
        for (Object o : rows) {
            any |= flag(((JSONObject) o).getJSONObject("subAggregateInfo"), "hasValueSelected");
        }
        return menu(type, field, text, null, false, any, rows);
    }

    // ---- chips ----

    /** The kinds of goods among the items, as chips (when there are two kinds or more). */
    static JSONArray subAgg(List<Catalogue.Entry> items, MainSearch.Request r) {
        Map<String, Integer> kinds = new LinkedHashMap<>();
        for (Catalogue.Entry e : items) {
            Integer n = kinds.get(category(e));
            kinds.put(category(e), n == null ? 1 : n + 1);
        }
        JSONArray result = new JSONArray();
        if (kinds.size() < 2) {
            return result;
        }
        JSONArray values = new JSONArray();
        for (Map.Entry<String, Integer> k : kinds.entrySet()) {
            JSONObject v = value("subcat", k.getKey(), k.getKey(), null, r.subagg("subcat").contains(k.getKey()));
            v.put("subText", k.getValue() + "个");
            v.put("trackArgs", HomeApi.track("subagg", "subcat", k.getKey(), k.getKey(), r.keyword));
            values.add(v);
        }
        result.add(subInfo("List", "subcat", "分类", values));
        return result;
    }

    /** The two tags most items share, as image chips of even width. */
    static JSONArray promote(List<Catalogue.Entry> items, MainSearch.Request r) {
        final Map<String, Integer> count = new LinkedHashMap<>();
        for (Catalogue.Entry e : items) {
            for (String t : e.tags) {
                Integer n = count.get(t);
                count.put(t, n == null ? 1 : n + 1);
            }
        }
        List<String> tags = new ArrayList<>(count.keySet());
        Collections.sort(tags, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return count.get(b) - count.get(a);
            }
        });
        JSONArray result = new JSONArray();
        if (tags.size() < 2 || count.get(tags.get(0)) < 2) {
            return result;
        }
        JSONArray values = new JSONArray();
        for (String t : tags.subList(0, 2)) {
            JSONObject v = value("theme", t, null, null, r.subagg("theme").contains(t));
            v.put("icon", Catalogue.IMG + "theme/" + t + ".png");
            v.put("selectIcon", Catalogue.IMG + "theme/" + t + "_selected.png");
            v.put("bgColor", "#FFF7E6");
            v.put("borderColor", "#FFE0B2");
            v.put("selectBgColor", "#FFE0B2");
            v.put("selectBorderColor", "#FF8C1A");
            v.put("disableColor", "#FF8C1A");
            v.put("trackArgs", HomeApi.track("subagg", "theme", t, t, r.keyword));
            values.add(v);
        }
        result.add(subInfo("List", "theme", "主题", values));
        return result;
    }

    // ---- parts ----

    private static JSONObject menu(String type, String field, String text, String selectedText,
                                   boolean mutex, boolean selected, JSONArray values) {
        JSONObject m = new JSONObject();
        m.put("type", type);
        m.put("field", field);
        m.put("text", text);
        if (selectedText != null) {
            m.put("selectedText", selectedText);
        }
        m.put("mutex", mutex);
        m.put("hasValueSelected", selected);
        m.put("values", values);
        return m;
    }

    private static JSONObject subInfo(String type, String field, String text, JSONArray values) {
        JSONObject s = new JSONObject();
        s.put("type", type);
        s.put("field", field);
        s.put("text", text);
        s.put("values", values);
        return s;
    }

    /** A value holding a sub-aggregation, selected when something in it is. */
    private static JSONObject row(JSONObject subInfo) {
        JSONObject v = new JSONObject();
        v.put("subAggregateInfo", subInfo);
        v.put("selected", flag(subInfo, "hasValueSelected"));
        return v;
    }

    private static JSONObject value(String field, String value, String text, String selectedText, boolean selected) {
        JSONObject v = new JSONObject();
        v.put("field", field);
        v.put("value", value);
        v.put("text", text);
        if (selectedText != null) {
            v.put("selectedText", selectedText);
        }
        v.put("selected", selected);
        return v;
    }

    /** A true/false field (selected, hasValueSelected); false when absent. */
    private static boolean flag(JSONObject o, String key) {
        return Boolean.TRUE.equals(o.getBoolean(key));
    }

    private static void add(List<String> list, String s) {
        if (s != null && !s.isEmpty() && !list.contains(s)) {
            list.add(s);
        }
    }
}
