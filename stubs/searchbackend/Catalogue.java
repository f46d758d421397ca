/**
 * Part of the in-process stand-in of the search back end: the catalogue it searches (cities with
 * their hotels, sights, goods and travel notes, plus flights, trains, shops and visas), read from the JSON
 * resource /searchbackend/catalogue.json, and the links that point at its entries.
 */
package searchbackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Catalogue {

    public static final String RESOURCE = "/searchbackend/catalogue.json";

    public static final String CITY = "city";
    public static final String HOTEL = "hotel";
    public static final String SCENIC = "scenic";
    public static final String VACATION = "vacation";
    public static final String NOTE = "note";
    public static final String FLIGHT = "flight";
    public static final String TRAIN = "train";

    /** The native result page of this module. */
    public static final String RESULT_PAGE = "trip_global_search_result";

    static final String IMG = "http://127.0.0.1/img/";

    public final String version;
    public final String defaultCity;
    public final List<City> cities = new ArrayList<>();
    public final List<Route> flights = new ArrayList<>();
    public final List<Route> trains = new ArrayList<>();
    public final List<Shop> shops = new ArrayList<>();
    public final List<Visa> visas = new ArrayList<>();

    /** A city and what the catalogue holds in it. */
    public static final class City {
        public String name;
        public String en;
        public String country;
        public String code;
        public String temperature;
        public String desc;
        public String image;
        public List<String> keywords = new ArrayList<>();
        /** A theme of the city: title, subTitle and the tag its entries carry. */
        public String topicTitle;
        public String topicSubTitle;
        public String topicTag;
        public final List<Entry> hotels = new ArrayList<>();
        public final List<Entry> sights = new ArrayList<>();
        public final List<Entry> goods = new ArrayList<>();
        public final List<Entry> notes = new ArrayList<>();

        /** Hotels, sights, goods and notes together. */
        public List<Entry> entries() {
            List<Entry> all = new ArrayList<>();
            all.addAll(hotels);
            all.addAll(sights);
            all.addAll(goods);
            all.addAll(notes);
            return all;
        }

        public List<Entry> ofKind(String kind) {
            if (HOTEL.equals(kind)) {
                return hotels;
            } else if (SCENIC.equals(kind)) {
                return sights;
            } else if (VACATION.equals(kind)) {
                return goods;
            } else if (NOTE.equals(kind)) {
                return notes;
            }
            return Collections.emptyList();
        }

        /** The native result page for this city. */
        public String link() {
            return resultLink(name, null);
        }
    }

    /** One hotel, sight, good (vacation product) or travel note. */
    public static final class Entry {
        public String kind;
        public String id;
        public String name;
        public City city;
        public String price;
        public String score;
        /** Star class, sight level, product type or author, by kind. */
        public String label;
        public String desc;
        public String image;
        public int heat;
        public List<String> keywords = new ArrayList<>();
        public List<String> tags = new ArrayList<>();
        /** A hotel's quarter of the city. */
        public String area;
        /** A good's price before its discount, if any. */
        public String original;
        /** A note of a trip: its days and its cost per person. */
        public String days;
        public String fee;
        /** The weekdays (1 Monday .. 7 Sunday) a tour departs on (empty: every day). */
        public List<String> departs = new ArrayList<>();
        /** The weekdays (nights) a hotel is fully booked on. */
        public List<String> full = new ArrayList<>();
        private String link;

        /** The page of this entry in its own module. */
        public String link() {
            if (link != null) {
                return link;
            }
            if (HOTEL.equals(kind)) {
                return pageLink("hotel_detail", map("id", id));
            } else if (SCENIC.equals(kind)) {
                return pageLink("scenic_detail", map("id", id));
            } else if (VACATION.equals(kind)) {
                return "https://127.0.0.1/vacation/detail.html?id=" + id;
            }
            return "https://127.0.0.1/note/detail.html?id=" + id;
        }
    }

    /** A flight or train line from one city to another. */
    public static final class Route {
        public String kind;
        public String from;
        public String to;
        public String price;
        /** Airline or train number. */
        public String label;
        public String duration;
        public int heat;
        public List<String> tags = new ArrayList<>();

        /** The list page of this line in the flight or train module. */
        public String link() {
            return pageLink(FLIGHT.equals(kind) ? "flight_list" : "train_list",
                    map("depCity", from, "arrCity", to));
        }
    }

    /** A shop selling goods of the catalogue. */
    public static final class Shop {
        public String id;
        public String name;
        public City city;
        public String label;
        public String sold;
        public String image;
        public final List<Entry> goods = new ArrayList<>();

        public String link() {
            return pageLink("shop_home", map("id", id));
        }
    }

    /** The visa of a country: a visa one applies for (with its goods), or visa-free entry. */
    public static final class Visa {
        public String country;
        public boolean free;
        public String image;
        public String online;
        public String info;
        public String days;
        public String entries;
        public List<String> tags = new ArrayList<>();
        public final List<Entry> goods = new ArrayList<>();

        public String onlineLink() {
            return pageLink("visa_online", map("country", country));
        }
    }

    private Catalogue(JSONObject root) {
        version = root.getString("version");
        defaultCity = root.getString("defaultCity");
        JSONArray cityArray = root.getJSONArray("cities");
        for (int i = 0; cityArray != null && i < cityArray.size(); i++) {
            JSONObject o = cityArray.getJSONObject(i);
            City city = new City();
            city.name = o.getString("name");
            city.en = o.getString("en");
            city.country = o.getString("country");
            city.code = o.getString("code");
            city.temperature = o.getString("temperature");
            city.desc = o.getString("desc");
            city.image = o.getString("image");
            city.keywords = strings(o.getJSONArray("keywords"));
            JSONObject topic = o.getJSONObject("topic");
            if (topic != null) {
                city.topicTitle = topic.getString("title");
                city.topicSubTitle = topic.getString("subTitle");
                city.topicTag = topic.getString("tag");
            }
            readEntries(city, HOTEL, o.getJSONArray("hotels"), city.hotels);
            readEntries(city, SCENIC, o.getJSONArray("sights"), city.sights);
            readEntries(city, VACATION, o.getJSONArray("goods"), city.goods);
            readEntries(city, NOTE, o.getJSONArray("notes"), city.notes);
            cities.add(city);
        }
        readRoutes(FLIGHT, root.getJSONArray("flights"), flights);
        readRoutes(TRAIN, root.getJSONArray("trains"), trains);
        JSONArray shopArray = root.getJSONArray("shops");
        for (int i = 0; shopArray != null && i < shopArray.size(); i++) {
            JSONObject o = shopArray.getJSONObject(i);
            Shop shop = new Shop();
            shop.id = o.getString("id");
            shop.name = o.getString("name");
            shop.city = findCity(o.getString("city"));
            shop.label = o.getString("label");
            shop.sold = o.getString("sold");
            shop.image = o.getString("image");
            shop.goods.addAll(entries(strings(o.getJSONArray("goods"))));
            shops.add(shop);
        }
        JSONArray visaArray = root.getJSONArray("visas");
        for (int i = 0; visaArray != null && i < visaArray.size(); i++) {
            JSONObject o = visaArray.getJSONObject(i);
            Visa visa = new Visa();
            visa.country = o.getString("country");
            visa.free = Boolean.TRUE.equals(o.getBoolean("free"));
            visa.image = o.getString("image");
            visa.online = o.getString("online");
            visa.info = o.getString("info");
            visa.days = o.getString("days");
            visa.entries = o.getString("entries");
            visa.tags = strings(o.getJSONArray("tags"));
            visa.goods.addAll(entries(strings(o.getJSONArray("goods"))));
            visas.add(visa);
        }
    }

    /** The entries with these ids, in that order. */
    private List<Entry> entries(List<String> ids) {
        List<Entry> list = new ArrayList<>();
        for (String id : ids) {
            for (Entry e : allEntries()) {
                if (e.id.equals(id)) {
                    list.add(e);
                }
            }
        }
        return list;
    }

    public static Catalogue parse(String json) {
        return new Catalogue(JSON.parseObject(json));
    }

    /** Reads the catalogue from the classpath resource. */
    public static Catalogue load() {
        InputStream in = Catalogue.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException("search back end: no catalogue at " + RESOURCE);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("search back end: cannot read " + RESOURCE, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    private static void readEntries(City city, String kind, JSONArray array, List<Entry> into) {
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject o = array.getJSONObject(i);
            Entry e = new Entry();
            e.kind = kind;
            e.city = city;
            e.id = o.getString("id");
            e.name = o.getString("name");
            e.price = o.getString("price");
            e.score = o.getString("score");
            e.label = o.getString("label");
            e.desc = o.getString("desc");
            e.image = o.getString("image");
            e.heat = heat(o);
            e.keywords = strings(o.getJSONArray("keywords"));
            e.tags = strings(o.getJSONArray("tags"));
            e.link = o.getString("link");
            e.area = o.getString("area");
            e.original = o.getString("original");
            e.days = o.getString("days");
            e.fee = o.getString("fee");
            e.departs = strings(o.getJSONArray("departs"));
            e.full = strings(o.getJSONArray("full"));
            into.add(e);
        }
    }

    private static void readRoutes(String kind, JSONArray array, List<Route> into) {
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject o = array.getJSONObject(i);
            Route r = new Route();
            r.kind = kind;
            r.from = o.getString("from");
            r.to = o.getString("to");
            r.price = o.getString("price");
            r.label = o.getString("label");
            r.duration = o.getString("duration");
            r.heat = heat(o);
            r.tags = strings(o.getJSONArray("tags"));
            into.add(r);
        }
    }

    /** An entry's or route's heat, 0 without one. */
    private static int heat(JSONObject o) {
        Object heat = o.get("heat");
        return heat instanceof Number ? ((Number) heat).intValue() : 0;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            String s = array.getString(i);
            if (s != null) {
                list.add(s);
            }
        }
        return list;
    }

    // ---- look-ups ----

    /**
     * The city a place name means: the same name, or a name that holds the city's name
     * ("杭州市"), or its latin name; null for an unknown or empty name.
     */
    public City findCity(String place) {
        if (place == null || place.trim().isEmpty()) {
            return null;
        }
        String p = place.trim().toLowerCase(Locale.ROOT);
        for (City c : cities) {
            if (p.equals(c.name) || p.equals(c.en)) {
                return c;
            }
        }
        for (City c : cities) {
            if (p.contains(c.name) || (c.en != null && p.contains(c.en))) {
                return c;
            }
        }
        return null;
    }

    /** The first of the given place names that is a catalogue city, else the default city. */
    public City pickCity(String... places) {
        for (String place : places) {
            City c = findCity(place);
            if (c != null) {
                return c;
            }
        }
        City c = findCity(defaultCity);
        return c != null ? c : cities.get(0);
    }

    public List<Entry> allEntries() {
        List<Entry> all = new ArrayList<>();
        for (City c : cities) {
            all.addAll(c.entries());
        }
        return all;
    }

    public List<Route> routesFrom(String kind, String city) {
        List<Route> list = new ArrayList<>();
        for (Route r : FLIGHT.equals(kind) ? flights : trains) {
            if (r.from.equals(city)) {
                list.add(r);
            }
        }
        return list;
    }

    /** A copy sorted by heat, hottest first. */
    public static List<Entry> hottest(List<Entry> entries) {
        List<Entry> list = new ArrayList<>(entries);
        Collections.sort(list, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return b.heat - a.heat;
            }
        });
        return list;
    }

    // ---- links ----

    /** page://trip_global_search_result?params={"keyword":...[,"nav":...]} */
    public static String resultLink(String keyword, String nav) {
        Map<String, String> params = map("keyword", keyword);
        if (nav != null) {
            params.put("nav", nav);
        }
        return pageLink(RESULT_PAGE, params);
    }

    /**
     * page://HOST?params={JSON}. The JSON stays readable; only the characters that would end or
     * break a query value are percent-encoded.
     */
    public static String pageLink(String host, Map<String, String> params) {
        return "page://" + host + "?params=" + escapeQuery(JSON.toJSONString(params));
    }

    static String escapeQuery(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '%':
                    b.append("%25");
                    break;
                case '&':
                    b.append("%26");
                    break;
                case '#':
                    b.append("%23");
                    break;
                case '+':
                    b.append("%2B");
                    break;
                case ' ':
                    b.append("%20");
                    break;
                default:
                    b.append(c);
            }
        }
        return b.toString();
    }

    static Map<String, String> map(String... keyValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put(keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    static String icon(String kind) {
        return IMG + "icon/" + kind + ".png";
    }
}
