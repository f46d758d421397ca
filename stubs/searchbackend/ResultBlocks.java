/**
 * Part of the in-process stand-in of the search back end: the blocks of a main-search answer
 * (MainSearch), each computed from what the keyword matched: the top card, the header blocks of
 * the all-products tab (tips, banner, destination, traffic, visa, scenes, hot sights and
 * quarters, routes, rank list, topic, previews), the content tab's note blocks, and the items
 * (goods, hotels, tickets, sights, shops) as the list shows them.
 */
package searchbackend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ResultBlocks {

    static final int PREVIEW = 2;
    static final String ORANGE = "#FF8C1A";

    private final Catalogue catalogue;
    private final MainSearch.Match m;
    private final MainSearch.Request r;

    ResultBlocks(Catalogue catalogue, MainSearch.Match m, MainSearch.Request r) {
        this.catalogue = catalogue;
        this.m = m;
        this.r = r;
    }

    // ---- top card ----

    /** The card of the sight, shop or visa the keyword names. */
    JSONObject topCard() {
        JSONObject f = new JSONObject();
        String type;
        if (m.sight != null) {
            type = "top_card_query_poi";
            Catalogue.Entry s = m.sight;
            f.put("picUrl", s.image);
            f.put("title", s.name);
            f.put("subTitle", s.desc);
            f.put("h5_url", MainSearch.withCallback(s.link(), s.name));
            List<String> tags = new ArrayList<>();
            if (HomeApi.notEmpty(s.label)) {
                tags.add(s.label);
            }
            tags.addAll(s.tags);
            f.put("tagList", tags(tags));
            f.put("trackArgs", track("topcard", s.kind, s.id, s.name));
        } else if (m.shop != null) {
            type = "shopCard";
            Catalogue.Shop s = m.shop;
            List<Catalogue.Entry> goods = Catalogue.hottest(s.goods);
            f.put("name", s.name);
            f.put("logo", Catalogue.icon("shop"));
            f.put("sold", "已售" + s.sold);
            f.put("auctionCount", s.goods.size() + "件商品");
            f.put("shopUrl", MainSearch.withCallback(s.link(), s.name));
            f.put("trackArgs", track("topcard", "shop", s.id, s.name));
            if (!goods.isEmpty()) {
                Catalogue.Entry top = goods.get(0);
                f.put("title", "店铺热卖：" + top.name);
                f.put("picUrl", top.image);
                f.put("bottomLeft", "¥");
                f.put("bottomMiddle", top.price);
                f.put("bottomRight", "起");
                f.put("h5_url", MainSearch.withCallback(top.link(), top.name));
            }
        } else {
            type = "visaCard";
            Catalogue.Visa v = m.visa;
            JSONObject auction = new JSONObject();
            auction.put("onlineButton", button(v.online, "足不出户，" + v.days + "出签",
                    Catalogue.icon("visa_online"), v.onlineLink()));
            auction.put("guideButton", button(v.country + "签证攻略", "材料与流程",
                    Catalogue.icon("visa_guide"), Catalogue.pageLink("visa_guide", Catalogue.map("country", v.country))));
            f.put("auctions", Collections.singletonList(auction));
            f.put("trackArgs", track("topcard", "visa", v.country, v.country + MainSearch.VISA));
        }
        JSONObject card = new JSONObject();
        card.put("auctions", Collections.singletonList(auction(type, f)));
        return card;
    }

    private static JSONObject button(String text, String content, String icon, String url) {
        JSONObject b = new JSONObject();
        b.put("text", text);
        b.put("content", content);
        b.put("icon", icon);
        b.put("url", url);
        return b;
    }

    /** The other sights of the sight's city, hottest first. */
    JSONArray nearby(Catalogue.Entry sight) {
        JSONArray list = new JSONArray();
        for (Catalogue.Entry e : Catalogue.hottest(sight.city.sights)) {
            if (e != sight && list.size() < PREVIEW) {
                JSONObject f = new JSONObject();
                f.put("icon", Catalogue.icon(Catalogue.SCENIC));
                f.put("poiName", e.name);
                f.put("text", "同在" + e.city.name + (HomeApi.notEmpty(e.label) ? " · " + e.label : ""));
                list.add(obj("fields", f));
            }
        }
        return list;
    }

    // ---- the all-products tab's first page ----

    /** The tips, banner and header blocks above the items of the all-products tab. */
    void header(JSONObject data, JSONArray srps) {
        Catalogue.City city = m.city;
        if (city != null && m.cityByOtherName) {
            data.put("yellowTipsInfo", obj("text", "已为你展示“" + city.name + "”的结果"));
        }
        List<Catalogue.Entry> discounted = new ArrayList<>();
        for (Catalogue.Entry e : m.ofKind(Catalogue.VACATION)) {
            if (HomeApi.number(e.original) > HomeApi.number(e.price) && HomeApi.number(e.original) != Double.MAX_VALUE) {
                discounted.add(e);
            }
        }
        if (!discounted.isEmpty()) {
            Catalogue.Entry e = discounted.get(0);
            data.put("promotionTipsInfo", obj("text", "<font color='#FF5000'>限时特惠</font> " + discounted.size()
                    + "件商品比原价低，" + esc(e.name) + "立减" + money(HomeApi.number(e.original) - HomeApi.number(e.price)) + "元"));
        }
        if (city != null) {
            data.put("businessBanner", banner(city));
            srps.add(destination(city));
            addIfNotNull(srps, traffic(city));
        }
        for (Catalogue.Visa v : m.visas) {
            if (city != null || !m.countryCities.isEmpty() || v.country.equals(r.keyword)) {
                srps.add(v.free ? visaFree(v) : visaDesc(v));
            } else {
                srps.add(visaContent(v));
            }
        }
        addIfNotNull(srps, destinations());
        addIfNotNull(srps, searchTips());
        addIfNotNull(srps, nearbyTips());
        if (city != null) {
            srps.add(scenes(city));
            addIfNotNull(srps, hotSights(city));
            addIfNotNull(srps, hotQuarters(city));
            addIfNotNull(srps, route(city));
            addIfNotNull(srps, rankList(city));
            addIfNotNull(srps, topic(city));
        }
        addIfNotNull(srps, preview(Catalogue.HOTEL, "酒店", Catalogue.resultLink(r.keyword, Catalogue.HOTEL)));
        addIfNotNull(srps, preview(Catalogue.NOTE, "游记攻略", MainSearch.newPageLink(r.keyword, MainSearch.NAV_CONTENT)));
    }

    /** The banner of the city's hottest good. */
    private JSONObject banner(Catalogue.City city) {
        List<Catalogue.Entry> goods = Catalogue.hottest(city.goods);
        if (goods.isEmpty()) {
            return null;
        }
        Catalogue.Entry g = goods.get(0);
        JSONObject b = new JSONObject();
        b.put("picUrl", g.image);
        b.put("topRightTag", "广告");
        b.put("name", g.name);
        b.put("shortWord", g.desc);
        b.put("h5_url", MainSearch.withCallback(g.link(), g.name));
        b.put("hasGap", true);
        b.put("trackArgs", track("banner", g.kind, g.id, g.name));
        return b;
    }

    private JSONObject destination(Catalogue.City city) {
        JSONObject aux = aux("mdd_content", "目的地", "destination", city.code);
        aux.put("dest_name", city.name);
        aux.put("parent_name", city.country);
        aux.put("picUrl", city.image);
        aux.put("icon_title", "当地天气");
        aux.put("short_desc", city.desc);
        aux.put("t_icon", Catalogue.icon("weather"));
        aux.put("temperature", city.temperature);
        aux.put("h5_url", MainSearch.withCallback(Catalogue.pageLink("destination", Catalogue.map("city", city.name)), city.name));
        return srp(aux, new JSONArray());
    }

    /**
     * From the buyer's city (or the catalogue's default city) to the city: the flight and the
     * train as the card's halves, and the flights from the other cities as its nearby row.
     */
    private JSONObject traffic(Catalogue.City city) {
        Catalogue.City from = catalogue.pickCity(r.buyerLoc);
        JSONArray items = new JSONArray();
        for (String kind : new String[]{Catalogue.FLIGHT, Catalogue.TRAIN}) {
            for (Catalogue.Route route : catalogue.routesFrom(kind, from.name)) {
                if (route.to.equals(city.name)) {
                    JSONObject item = new JSONObject();
                    item.put("title", LocalDate.now().plusDays(1).toString().substring(5) + " 明天");
                    item.put("subTitleIcon", Catalogue.icon(kind));
                    item.put("subTitle", route.from + "-" + route.to + " " + route.label + " " + route.duration);
                    item.put("discountPrice", route.price);
                    item.put("tagList", tags(route.tags));
                    item.put("h5_url", MainSearch.withCallback(route.link(), route.from + "-" + route.to));
                    item.put("trackArgs", track("traffic", kind, route.label, route.from + "-" + route.to));
                    items.add(item);
                }
            }
        }
        JSONArray auctions = new JSONArray();
        if (!items.isEmpty()) {
            auctions.add(auction("traffic_flight_card", obj("items", items)));
        }
        List<Catalogue.Route> others = new ArrayList<>();
        for (Catalogue.Route route : catalogue.flights) {
            if (route.to.equals(city.name) && !route.from.equals(from.name)) {
                others.add(route);
            }
        }
        if (!others.isEmpty()) {
            JSONArray names = new JSONArray();
            JSONArray times = new JSONArray();
            double cheapest = Double.MAX_VALUE;
            for (Catalogue.Route route : others) {
                names.add(HomeApi.tag(route.from + "出发", null, null));
                times.add(HomeApi.tag(route.duration, null, "#999999"));
                cheapest = Math.min(cheapest, HomeApi.number(route.price));
            }
            JSONObject f = new JSONObject();
            f.put("titleList", names);
            f.put("titleIcon", Catalogue.icon(Catalogue.FLIGHT));
            f.put("subTitle", "周边城市飞" + city.name);
            f.put("discountPrice", money(cheapest));
            f.put("priceIntro", "低至");
            f.put("times", times);
            f.put("h5_url", MainSearch.withCallback(Catalogue.pageLink("flight_list", Catalogue.map("arrCity", city.name)), city.name + "机票"));
            f.put("trackArgs", track("traffic", "nearby", city.code, city.name));
            auctions.add(auction("traffic_nearby_card", f));
        }
        return auctions.isEmpty() ? null : srp(aux("traffic_card", "交通", "traffic", city.code), auctions);
    }

    private JSONObject visaDesc(Catalogue.Visa v) {
        JSONObject a = new JSONObject();
        a.put("country", v.country);
        a.put("img", v.image);
        a.put("onlineVisaUrl", v.onlineLink());
        a.put("onlineVisaText", v.online);
        a.put("info", v.info);
        a.put("tagInfoList", titles(v.tags));
        a.put("fields", obj("trackArgs", track("visa", "visaDesc", v.country, v.country)));
        return srp(aux("visaDesc", null, "visa", v.country), list(a));
    }

    private JSONObject visaFree(Catalogue.Visa v) {
        JSONObject a = new JSONObject();
        a.put("info", v.info);
        return srp(aux("visaFree", null, "visa", v.country), list(a));
    }

    /** A country's visa as a card whose link shows that visa's own result page. */
    private JSONObject visaContent(Catalogue.Visa v) {
        JSONObject aux = aux("visa_content", null, "visa", v.country);
        aux.put("h5_url", MainSearch.withCallback(Catalogue.resultLink(v.country + MainSearch.VISA, null), v.country + MainSearch.VISA));
        JSONObject a = new JSONObject();
        a.put("country", v.country);
        a.put("tagInfoList", titles(v.tags));
        return srp(aux, list(a));
    }

    /** The cities of the country the keyword names, each a search of its own. */
    private JSONObject destinations() {
        if (m.countryCities.isEmpty()) {
            return null;
        }
        JSONArray auctions = new JSONArray();
        for (Catalogue.City c : m.countryCities) {
            List<Catalogue.Entry> all = c.entries();
            all.removeAll(c.notes);
            double cheapest = Double.MAX_VALUE;
            for (Catalogue.Entry e : all) {
                if (HomeApi.number(e.price) > 0) {
                    cheapest = Math.min(cheapest, HomeApi.number(e.price));
                }
            }
            JSONObject f = new JSONObject();
            f.put("picUrl", c.image);
            f.put("type", "城市");
            f.put("shortInfo", c.country);
            f.put("title", c.name);
            f.put("tagList", tags(c.keywords));
            f.put("shortIntro", c.desc);
            if (cheapest != Double.MAX_VALUE) {
                f.put("discountPrice", money(cheapest));
            }
            f.put("comment", all.size() + "个好去处");
            f.put("h5_url", MainSearch.withCallback(c.link(), c.name));
            f.put("trackArgs", track("dest", Catalogue.CITY, c.code, c.name));
            auctions.add(auction("list_query_dest", f));
        }
        return srp(aux("trip_auctions", "目的地", "dest", r.keyword), auctions);
    }

    /** "Did you mean": the cities the matches lie in when the keyword names none, each a search of its own. */
    private JSONObject searchTips() {
        List<Catalogue.City> cities = new ArrayList<>();
        for (Catalogue.Entry e : m.entries) {
            if (!cities.contains(e.city) && !e.city.name.equals(r.keyword)) {
                cities.add(e.city);
            }
        }
        if (cities.size() < 2 || m.city != null || !m.countryCities.isEmpty()) {
            return null;
        }
        JSONObject aux = aux("search_tips", null, "tips", r.keyword);
        aux.put("title", "<span class='highlight'>" + esc(r.keyword) + "</span> 在这些城市都有");
        JSONArray auctions = new JSONArray();
        for (Catalogue.City c : cities) {
            JSONObject a = new JSONObject();
            a.put("text", c.name);
            a.put("native_url", MainSearch.withCallback(c.link(), c.name));
            a.put("fields", obj("trackArgs", track("tips", Catalogue.CITY, c.code, c.name)));
            auctions.add(a);
        }
        return srp(aux, auctions);
    }

    /** The sights the keyword names by another of their names, and what lies near them. */
    private JSONObject nearbyTips() {
        if (m.sightsByKeyword.isEmpty()) {
            return null;
        }
        JSONArray auctions = new JSONArray();
        for (Catalogue.Entry s : m.sightsByKeyword) {
            List<String> near = new ArrayList<>();
            for (Catalogue.Entry e : Catalogue.hottest(s.city.sights)) {
                if (e != s && near.size() < PREVIEW) {
                    near.add(e.name);
                }
            }
            JSONObject f = new JSONObject();
            f.put("icon", Catalogue.icon(Catalogue.SCENIC));
            f.put("poiName", s.name);
            f.put("text", "“" + r.keyword + "”在" + s.name + (near.isEmpty() ? "" : "，附近还有" + String.join("、", near)));
            auctions.add(auction("poi_nearby_tip", f));
        }
        return srp(aux("poi_nearby_tip", null, "nearby", r.keyword), auctions);
    }

    /** The city's guide: a search per kind the city has. */
    private JSONObject scenes(Catalogue.City city) {
        JSONArray scenes = new JSONArray();
        for (String kind : new String[]{Catalogue.HOTEL, Catalogue.SCENIC, Catalogue.VACATION, Catalogue.NOTE}) {
            if (!city.ofKind(kind).isEmpty()) {
                String name = city.name + MainSearch.kindText(kind);
                JSONObject s = new JSONObject();
                s.put("name", name);
                s.put("h5_url", MainSearch.withCallback(Catalogue.resultLink(city.name, kind), name));
                s.put("trackArgs", track("scene", kind, city.code, name));
                scenes.add(s);
            }
        }
        JSONObject f = new JSONObject();
        f.put("title", "<span class='highlight'>" + esc(city.name) + "</span>出行锦囊");
        f.put("icon", Catalogue.icon("guide"));
        f.put("maxLine", 1);
        f.put("jinnangList", scenes);
        return srp(aux("special_scene", null, "scene", city.code), list(auction("special_scene", f)));
    }

    /** The city's sights, hottest first, with their rank. */
    private JSONObject hotSights(Catalogue.City city) {
        List<Catalogue.Entry> sights = Catalogue.hottest(city.sights);
        if (sights.isEmpty()) {
            return null;
        }
        JSONArray items = new JSONArray();
        for (Catalogue.Entry s : sights) {
            JSONObject item = new JSONObject();
            item.put("text", s.name);
            item.put("type", "TOP" + (items.size() + 1));
            item.put("itemTotalScore", String.format(Locale.ROOT, "%.1f", Math.min(5.0, s.heat / 2000.0)));
            item.put("itemTotalScoreSuffix", "分");
            item.put("comment", s.desc);
            item.put("picUrl", s.image);
            item.put("h5_url", MainSearch.withCallback(s.link(), s.name));
            item.put("trackArgs", track("hot", s.kind, s.id, s.name));
            items.add(item);
        }
        return srp(aux("hot_site_content", "必去景点", "hot", city.code), list(auction("hot_site_content", obj("items", items))));
    }

    /** The quarters of the city's hotels, with their share of the bookings; each shows its hotels. */
    private JSONObject hotQuarters(Catalogue.City city) {
        Map<String, List<Catalogue.Entry>> areas = new LinkedHashMap<>();
        int heat = 0;
        for (Catalogue.Entry h : Catalogue.hottest(city.hotels)) {
            if (h.area != null) {
                if (!areas.containsKey(h.area)) {
                    areas.put(h.area, new ArrayList<Catalogue.Entry>());
                }
                areas.get(h.area).add(h);
                heat += h.heat;
            }
        }
        if (areas.isEmpty()) {
            return null;
        }
        JSONArray items = new JSONArray();
        for (Map.Entry<String, List<Catalogue.Entry>> a : areas.entrySet()) {
            int areaHeat = 0;
            double cheapest = Double.MAX_VALUE;
            for (Catalogue.Entry h : a.getValue()) {
                areaHeat += h.heat;
                cheapest = Math.min(cheapest, HomeApi.number(h.price));
            }
            JSONObject item = new JSONObject();
            item.put("text", a.getKey());
            item.put("percentage", (areaHeat * 100 / heat) + "%的人住这里");
            item.put("desc", a.getValue().size() + "家酒店 · ¥" + money(cheapest) + "起");
            item.put("h5_url", MainSearch.withCallback(MainSearch.filteredLink(city.name, Catalogue.HOTEL,
                    "area:" + a.getKey()), city.name + a.getKey()));
            item.put("trackArgs", track("area", Catalogue.HOTEL, city.code, a.getKey()));
            items.add(item);
        }
        return srp(aux("hot_stay_area_content", "热门住区", "area", city.code), list(auction("hot_stay_area_content", obj("items", items))));
    }

    /** The classic day of the city: its three hottest sights. */
    private JSONObject route(Catalogue.City city) {
        List<Catalogue.Entry> sights = Catalogue.hottest(city.sights);
        if (sights.size() < 2) {
            return null;
        }
        List<Catalogue.Entry> top = sights.subList(0, Math.min(3, sights.size()));
        int heat = 0;
        int topHeat = 0;
        List<String> names = new ArrayList<>();
        for (Catalogue.Entry s : sights) {
            heat += s.heat;
        }
        for (Catalogue.Entry s : top) {
            topHeat += s.heat;
            names.add("<span class='highlight'>" + esc(s.name) + "</span>");
        }
        JSONObject f = new JSONObject();
        f.put("title", "<span class='highlight'>" + esc(city.name) + "</span>经典一日游");
        f.put("percentage", (topHeat * 100 / heat) + "%的游客这样玩");
        f.put("visitText", "游玩" + top.size() + "个景点");
        f.put("picUrl", top.get(0).image);
        f.put("route", String.join(" - ", names));
        f.put("h5_url", MainSearch.withCallback(Catalogue.resultLink(city.name, Catalogue.VACATION), city.name + "经典一日游"));
        f.put("trackArgs", track("route", Catalogue.SCENIC, city.code, city.name));
        return srp(aux("route_content", "经典玩法", "route", city.code), list(auction("route_content", f)));
    }

    /** The city's hottest goods as a rank list. */
    private JSONObject rankList(Catalogue.City city) {
        List<Catalogue.Entry> goods = Catalogue.hottest(city.goods);
        if (goods.isEmpty()) {
            return null;
        }
        int heat = 0;
        JSONArray tags = new JSONArray();
        List<String> labels = new ArrayList<>();
        for (Catalogue.Entry g : goods) {
            heat += g.heat;
            if (!labels.contains(g.label)) {
                labels.add(g.label);
                JSONObject t = new JSONObject();
                t.put("text", g.label);
                t.put("textColor", ORANGE);
                t.put("borderColor", ORANGE);
                tags.add(t);
            }
        }
        JSONObject f = new JSONObject();
        f.put("picUrl", goods.get(0).image);
        f.put("title", "<span class='highlight'>" + esc(city.name) + "</span>必玩榜 TOP" + goods.size());
        f.put("tags", tags);
        f.put("author_nick_icon", Catalogue.icon("rank"));
        f.put("author_nick", city.name + "榜单");
        f.put("view_cnt", String.valueOf(heat));
        f.put("like_cnt", String.valueOf(heat / 20));
        f.put("h5_url", MainSearch.withCallback(Catalogue.pageLink("rank_list", Catalogue.map("city", city.name, "type", "vacation")), city.name + "必玩榜"));
        f.put("trackArgs", track("rank", Catalogue.VACATION, city.code, city.name));
        return srp(aux("bangdan_content", "必玩榜单", "rank", city.code), list(auction("bangdan_content", f)));
    }

    /** The city's topic; its link shows the city's entries with the topic's tag. */
    private JSONObject topic(Catalogue.City city) {
        if (city.topicTitle == null) {
            return null;
        }
        JSONObject f = new JSONObject();
        f.put("backPicUrl", city.image);
        f.put("topPicUrl", Catalogue.icon("topic"));
        f.put("title", city.topicTitle);
        f.put("subTitle", city.topicSubTitle);
        f.put("jumpUrl", MainSearch.withCallback(MainSearch.filteredLink(city.name, MainSearch.NAV_ALL,
                "tag:" + city.topicTag), city.topicTitle));
        f.put("trackArgs", track("topic", Catalogue.CITY, city.code, city.topicTitle));
        return srp(aux("cloud_topic", null, "topic", city.code), list(auction("cloud_topic", f)));
    }

    /** A few items of another kind with a title whose link shows them all. */
    private JSONObject preview(String kind, String title, String moreUrl) {
        List<Catalogue.Entry> list = m.ofKind(kind);
        if (list.isEmpty()) {
            return null;
        }
        JSONObject aux = aux(Catalogue.NOTE.equals(kind) ? "note_content" : "trip_auctions", title, kind, r.keyword);
        aux.put("more_url", moreUrl);
        aux.put("routerText", "全部" + list.size() + "个");
        JSONArray auctions = new JSONArray();
        for (Catalogue.Entry e : list.subList(0, Math.min(PREVIEW, list.size()))) {
            auctions.add(item(e));
        }
        return srp(aux, auctions);
    }

    // ---- the content tab ----

    /**
     * The notes in blocks: travel notes, guides, custom trips (notes with days) and their
     * authors; and the header that names the blocks.
     */
    void content(JSONObject data, JSONArray srps) {
        Map<String, List<Catalogue.Entry>> blocks = new LinkedHashMap<>();
        for (String b : new String[]{"note_content", "gonglue_content", "youji_content"}) {
            blocks.put(b, new ArrayList<Catalogue.Entry>());
        }
        List<String> authors = new ArrayList<>();
        for (Catalogue.Entry n : m.ofKind(Catalogue.NOTE)) {
            blocks.get(n.days != null ? "youji_content" : n.name.contains("攻略") ? "gonglue_content" : "note_content").add(n);
            if (!authors.contains(n.label)) {
                authors.add(n.label);
            }
        }
        String[] titles = {"游记", "攻略", "达人定制游记"};
        JSONArray heads = new JSONArray();
        int i = 0;
        for (Map.Entry<String, List<Catalogue.Entry>> b : blocks.entrySet()) {
            String title = titles[i++];
            if (b.getValue().isEmpty()) {
                continue;
            }
            JSONArray auctions = new JSONArray();
            for (Catalogue.Entry n : b.getValue()) {
                auctions.add(note(n, b.getKey()));
            }
            srps.add(srp(aux(b.getKey(), title, Catalogue.NOTE, r.keyword), auctions));
            heads.add(head(title, b.getKey()));
        }
        JSONArray talents = new JSONArray();
        for (String author : authors) {
            talents.add(talent(author));
        }
        srps.add(srp(aux("talent_content", "旅行达人", "talent", r.keyword), talents));
        heads.add(head("达人", "talent_content"));
        JSONObject nav = new JSONObject();
        nav.put("auctions", list(auction("content_nav", obj("items", heads))));
        data.put("contentInfos", obj("mainTopNav", nav));
    }

    private static JSONObject head(String text, String block) {
        JSONObject h = new JSONObject();
        h.put("text", text);
        h.put("value", block);
        h.put("icon", Catalogue.icon(block));
        h.put("selectIcon", Catalogue.icon(block + "_selected"));
        return h;
    }

    /** A note: as a travel note with its places, a guide, or a custom trip with its days and cost. */
    private JSONObject note(Catalogue.Entry n, String block) {
        JSONObject f = new JSONObject();
        String link = MainSearch.withCallback(n.link(), n.name);
        f.put("trackArgs", track("note", block, n.id, n.name));
        f.put("author_nick", n.label);
        f.put("author_nick_icon", Catalogue.IMG + "author/" + n.label + ".png");
        f.put("intro", highlight(n.name) + "：" + esc(n.desc));
        f.put("view_cnt_icon", Catalogue.icon("view"));
        f.put("view_cnt", String.valueOf(n.heat));
        f.put("like_cnt_icon", Catalogue.icon("like"));
        f.put("like_cnt", String.valueOf(n.heat / 20));
        if ("note_content".equals(block)) {
            f.put("author_v_icon", Catalogue.icon("v"));
            f.put("article_time", (n.heat % 28 + 1) + "天前");
            f.put("location_icon", Catalogue.icon("location"));
            JSONArray places = new JSONArray();
            places.add(place(n.city.name));
            for (Catalogue.Entry s : n.city.sights) {
                List<String> names = new ArrayList<>(s.keywords);
                names.add(s.name);
                names.retainAll(n.keywords);
                if (n.name.contains(s.name) || !names.isEmpty()) {
                    places.add(place(s.name));
                }
            }
            f.put("location", places);
            f.put("picUrls", pictures(n));
            f.put("comment_cnt_icon", Catalogue.icon("comment"));
            f.put("comment_cnt", String.valueOf(n.heat / 100));
            f.put("native_url", link);
        } else if ("gonglue_content".equals(block)) {
            f.put("title", highlight(n.name));
            f.put("intro", esc(n.desc));
            f.put("picUrl", n.image);
            f.put("h5_url", link);
        } else {
            f.put("title", highlight(n.name));
            f.put("tag_link", Catalogue.icon("talent_tag"));
            f.put("picUrls", pictures(n));
            f.put("travel_days", n.days + "天");
            if (n.fee != null) {
                f.put("avg_fee", "人均¥" + n.fee);
            }
            f.put("h5_url", link);
        }
        return auction(block, f);
    }

    /** The note's picture, then the pictures of the sights of its city. */
    private static List<String> pictures(Catalogue.Entry n) {
        List<String> pics = new ArrayList<>();
        pics.add(n.image);
        for (Catalogue.Entry s : Catalogue.hottest(n.city.sights)) {
            if (pics.size() < 3) {
                pics.add(s.image);
            }
        }
        return pics;
    }

    private static JSONObject place(String name) {
        JSONObject p = new JSONObject();
        p.put("text", name);
        p.put("url", MainSearch.withCallback(Catalogue.resultLink(name, null), name));
        return p;
    }

    /** An author of the catalogue's notes, with the counts of those notes. */
    private JSONObject talent(String author) {
        int heat = 0;
        int notes = 0;
        int trips = 0;
        for (Catalogue.Entry n : catalogue.allEntries()) {
            if (Catalogue.NOTE.equals(n.kind) && author.equals(n.label)) {
                heat += n.heat;
                notes++;
                trips += n.days != null ? 1 : 0;
            }
        }
        JSONObject f = new JSONObject();
        f.put("author_nick_icon", Catalogue.IMG + "author/" + author + ".png");
        f.put("author_v_icon", Catalogue.icon("v"));
        f.put("author_nick", author);
        f.put("author_title_icon", Catalogue.icon("talent_title"));
        f.put("funs_cnt", String.valueOf(heat / 10));
        f.put("notes_cnt", String.valueOf(notes));
        f.put("youji_cnt", String.valueOf(trips));
        f.put("h5_url", MainSearch.withCallback(Catalogue.pageLink("talent_home", Catalogue.map("nick", author)), author));
        f.put("trackArgs", track("talent", "talent", author, author));
        return auction("talent_content", f);
    }

    // ---- items ----

    /** One page of a tab's items: its title on the first page, its "more" link on the last. */
    JSONObject list(String nav, List<Object> page, boolean first, int total) {
        JSONObject aux = aux("trip_auctions", null, nav, r.keyword);
        if (first) {
            aux.put("type_title", MainSearch.NAV_ALL.equals(nav) ? "相关商品" : MainSearch.NAV_SHOP.equals(nav) ? "相关店铺"
                    : MainSearch.kindText(nav));
            if (Catalogue.VACATION.equals(nav)) {
                aux.put("text", "共" + total + "个度假产品");
            }
        }
        JSONArray auctions = new JSONArray();
        for (Object o : page) {
            auctions.add(o instanceof Catalogue.Shop ? shop((Catalogue.Shop) o)
                    : Catalogue.SCENIC.equals(nav) ? poi((Catalogue.Entry) o) : item((Catalogue.Entry) o));
        }
        return srp(aux, auctions);
    }

    /** A good, ticket, hotel or note as the list's goods card (or note card) shows it. */
    JSONObject item(Catalogue.Entry e) {
        if (Catalogue.NOTE.equals(e.kind)) {
            return note(e, "note_content");
        }
        JSONObject f = new JSONObject();
        String link = MainSearch.withCallback(e.link(), e.name);
        f.put("trackArgs", track("result", e.kind, e.id, e.name));
        f.put("picUrl", e.image);
        f.put("h5_url", link);
        f.put("tagList", tags(e.tags));
        if (Catalogue.HOTEL.equals(e.kind)) {
            f.put("name", e.name);
            f.put("englishName", e.city.en == null ? null : e.city.en.toUpperCase(Locale.ROOT) + " " + e.id.toUpperCase(Locale.ROOT));
            if (HomeApi.number(e.score) >= 4.8) {
                f.put("titleTagInfos", list(tagBean("口碑榜", "#FFFFFF", ORANGE)));
            }
            f.put("star", e.label);
            f.put("address", e.city.name + (e.area == null ? "" : " · " + e.area));
            f.put("show_label", Collections.singletonList(esc(e.desc)));
            f.put("iconPatch", list(patch(Catalogue.icon("cancel"), "免费取消")));
            f.put("type", "酒店");
            f.put("rateNumber", e.score);
            f.put("rateCount", (e.heat / 10) + "条点评");
            f.put("last_booking_desc", "最新预订：" + Math.max(1, 60 - e.heat / 200) + "分钟前");
            f.put("price", String.valueOf((long) (HomeApi.number(e.price) * 100)));
            if (Filters.full(e, r)) {
                f.put("room_full", true);
                f.put("room_full_price_desc", "所选日期满房");
            }
            return auction("hotel", f);
        }
        String type;
        boolean ticket = Catalogue.SCENIC.equals(e.kind);
        f.put("title", ticket ? e.name + "门票" : e.name);
        f.put("type", ticket ? "门票" : e.label);
        f.put("shortInfo", e.city.name);
        f.put("discountPrice", e.price);
        f.put("soldRecent", "已售" + e.heat / 10);
        f.put("features", Collections.singletonList(esc(e.desc)));
        if (ticket || "门票".equals(e.label)) {
            type = "scenic";
        } else if (MainSearch.VISA.equals(e.label)) {
            type = m.visa != null ? "visa_auctions" : "visa";
            Catalogue.Visa v = visaOf(e);
            if (v != null) {
                JSONObject left = obj("title", v.days);
                left.put("subTitle", "办理时长");
                JSONObject right = obj("title", v.entries);
                right.put("subTitle", "入境次数");
                f.put("visaFeatures", Arrays.asList(left, right));
            }
        } else if ("一日游".equals(e.label)) {
            type = "sku_vacation";
            JSONArray patches = new JSONArray();
            for (String t : e.tags) {
                patches.add(patch(Catalogue.icon("tag"), t));
            }
            f.put("iconPatch", patches);
        } else {
            type = "vocation";
            f.put("itemTotalScore", String.format(Locale.ROOT, "%.1f", Math.min(5.0, e.heat / 1900.0)));
        }
        if (!ticket && similar(e) > 0) {
            f.put("similarAuctionsURL", MainSearch.withCallback(MainSearch.newPageLink(e.label, Catalogue.VACATION), e.label));
        }
        return auction(type, f);
    }

    /** How many other goods carry the good's label. */
    private int similar(Catalogue.Entry g) {
        int n = 0;
        for (Catalogue.Entry e : catalogue.allEntries()) {
            n += e != g && Catalogue.VACATION.equals(e.kind) && g.label.equals(e.label) ? 1 : 0;
        }
        return n;
    }

    private Catalogue.Visa visaOf(Catalogue.Entry g) {
        for (Catalogue.Visa v : catalogue.visas) {
            if (v.goods.contains(g)) {
                return v;
            }
        }
        return null;
    }

    /** A sight as the list's place card shows it. */
    private JSONObject poi(Catalogue.Entry s) {
        JSONObject f = new JSONObject();
        f.put("picUrl", s.image);
        f.put("type", "景点");
        f.put("shortInfo", s.label);
        f.put("title", s.name);
        f.put("tagList", tags(s.tags));
        f.put("shortIntro", s.desc);
        f.put("discountPrice", s.price);
        f.put("itemTotalScore", String.format(Locale.ROOT, "%.1f", Math.min(5.0, s.heat / 2000.0)));
        f.put("comment", s.heat + "人去过");
        f.put("h5_url", MainSearch.withCallback(s.link(), s.name));
        f.put("trackArgs", track("result", s.kind, s.id, s.name));
        return auction("list_query_poi", f);
    }

    /** A shop with the pictures and prices of its goods. */
    private JSONObject shop(Catalogue.Shop s) {
        JSONObject f = new JSONObject();
        f.put("logo", Catalogue.icon("shop"));
        f.put("title", s.name);
        f.put("sold", "已售" + s.sold);
        f.put("auctionCount", s.goods.size() + "件商品");
        f.put("h5_url", MainSearch.withCallback(s.link(), s.name));
        f.put("trackArgs", track("shop", "shop", s.id, s.name));
        JSONArray goods = new JSONArray();
        for (Catalogue.Entry g : s.goods) {
            JSONObject a = new JSONObject();
            a.put("pic", g.image);
            a.put("title", g.name);
            a.put("price", g.price);
            a.put("h5_url", MainSearch.withCallback(g.link(), g.name));
            a.put("trackArgs", track("shop", g.kind, g.id, g.name));
            goods.add(a);
        }
        f.put("auctions", goods);
        return auction("shop", f);
    }

    // ---- small parts ----

    private JSONObject aux(String business, String title, String kind, String id) {
        JSONObject aux = new JSONObject();
        aux.put("bussiness_name", business);
        if (title != null) {
            aux.put("type_title", title);
        }
        aux.put("trackArgs", track("result", kind, id, r.keyword));
        return aux;
    }

    private static JSONObject auction(String type, JSONObject fields) {
        JSONObject a = new JSONObject();
        a.put("trip_main_busness_type", type);
        a.put("fields", fields);
        return a;
    }

    private static JSONObject srp(JSONObject aux, JSONArray auctions) {
        JSONObject srp = new JSONObject();
        srp.put("auxiliary", aux);
        srp.put("auctions", auctions);
        return srp;
    }

    static JSONArray tags(List<String> texts) {
        JSONArray tags = new JSONArray();
        for (String t : texts) {
            tags.add(HomeApi.tag(t, null, ORANGE));
        }
        return tags;
    }

    private static JSONObject tagBean(String text, String textColor, String bgColor) {
        JSONObject t = new JSONObject();
        t.put("text", text);
        t.put("textColor", textColor);
        t.put("bgColor", bgColor);
        t.put("borderColor", bgColor);
        return t;
    }

    private static JSONObject patch(String icon, String text) {
        JSONObject p = new JSONObject();
        p.put("icon", icon);
        p.put("text", text);
        return p;
    }

    private static JSONArray titles(List<String> texts) {
        JSONArray list = new JSONArray();
        for (String t : texts) {
            list.add(obj("title", t));
        }
        return list;
    }

    private String track(String area, String kind, String id, String name) {
        return HomeApi.track(area, kind, id, name, r.keyword);
    }

    /** The text as HTML, with the keyword in a highlight span. */
    private String highlight(String text) {
        return SugApi.highlight(text, r.keyword).replace('"', '\'');
    }

    private static String esc(String s) {
        return SugApi.Html.escape(s);
    }

    static String money(double yuan) {
        return yuan == Math.floor(yuan) ? String.valueOf((long) yuan) : String.valueOf(yuan);
    }

    private static JSONArray list(Object... items) {
        JSONArray a = new JSONArray();
        Collections.addAll(a, items);
        return a;
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject o = new JSONObject();
        o.put(key, value);
        return o;
    }

    private static void addIfNotNull(JSONArray array, Object o) {
        if (o != null) {
            array.add(o);
        }
    }
}
