/*
 * Checks each kind of card in the search result list: a helper from SearchResultActivityTest opens
 * a result page for a keyword, and the test reads card views by id or by text, clicks them, and
 * checks what follows. A click on a card either starts another page, read with opened() as its web
 * address or link, or reruns the search in the same page, checked by assertReloadedInPlace. Clicks
 * and taps settle the back end and the main looper before anything is read. Each opened() call
 * consumes one started intent, so several checks in one test read the launches in order.
 */
package com.taobao.trip.globalsearch.modules.result;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.taobao.trip.globalsearch.modules.result.SearchResultActivityTest.list;
import static com.taobao.trip.globalsearch.modules.result.SearchResultActivityTest.listTexts;
import static com.taobao.trip.globalsearch.modules.result.SearchResultActivityTest.open;
import static com.taobao.trip.globalsearch.modules.result.SearchResultActivityTest.searchBox;
import static com.taobao.trip.globalsearch.modules.result.SearchResultActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each card of the result list: what it shows of the answer, and what a tap on it does. */
@RunWith(RobolectricTestRunner.class)
public class ResultCardsTest {

    /**
     * findViewById returns the first view with that id under the list, so when several rows share
     * a layout this is the first row rendered. It is null when no such card is shown.
     */
    private static View view(Activity activity, int id) {
        return list(activity).findViewById(id);
    }

    /**
     * The id must name a TextView; otherwise the cast fails the test.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /**
     * Climbs from the view to its first clickable ancestor, since many card texts are not
     * clickable themselves and their row takes the click. With no clickable ancestor the loop runs
     * past the root and fails with an exception. The settle lets the reload or page start finish.
     */
    private static void click(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.settle();
    }

    /** The page another module was asked to open: its link, or the web page's address. */
    private static String opened(Activity activity) {
        // Web pages carry their address in the "url" extra and native pages in the intent data, so
        // one string covers both. The intent is taken off the queue, and with none started this
        // fails with an exception.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started.hasExtra("url") ? started.getStringExtra("url") : started.getDataString();
    }

    /**
     * No page was started, the box now holds the new keyword, and the list shows text from that
     * keyword's answer: together these mean the same activity reran the search.
     */
    private static void assertReloadedInPlace(Activity activity, String keyword, String shown) {
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(keyword, searchBox(activity).getText().toString());
        assertTrue(listTexts(activity).toString(), listTexts(activity).contains(shown));
    }

    @Test
    public void businessBannerShowsTheCitysHottestGoodAndOpensIt() {
        SearchResultActivity activity = open("北京");
        assertEquals("北京5日跟团游 故宫+长城", text(activity, R.id.tv_global_search_result_business_banner_name));

        click(view(activity, R.id.tv_global_search_result_business_banner_name));

        // startsWith rather than equals, since the link may carry more parameters after the good's
        // id.
        assertTrue(opened(activity).startsWith("https://127.0.0.1/vacation/detail.html?id=g3101"));
    }

    @Test
    public void starShopCardOfAShopOpensTheShopAndItsBannerItsHotGood() {
        SearchResultActivity activity = open("西湖旅行专营店");
        assertEquals("店铺热卖：西湖一日游 含游船", text(activity, R.id.tv_global_search_result_star_shop_banner_title));

        // The shop title and the banner image lead to different pages, read in click order.
        click(view(activity, R.id.tv_global_search_result_star_shop_title));
        assertTrue(opened(activity).startsWith("page://shop_home"));
        click(view(activity, R.id.tv_global_search_result_star_shop_banner_img));
        assertTrue(opened(activity).startsWith("https://127.0.0.1/vacation/detail.html?id=g3001"));
    }

    @Test
    public void visaGuideCardOfAVisaOpensItsHalves() {
        SearchResultActivity activity = open("日本签证");

        // Text lookup finds the half by its label, so the test does not depend on which id each
        // half has.
        tap(list(activity), "在线办签");

        assertEquals("page://visa_online", opened(activity));
    }

    @Test
    public void topPoiCardOpensTheSight() {
        SearchResultActivity activity = open("灵隐寺");

        click(view(activity, R.id.global_search_result_top_card_poi_title));

        assertTrue(opened(activity).startsWith("page://scenic_detail"));
    }

    @Test
    public void classicPlayHighlightsTheSightsOfItsRouteAndShowsTheToursOfTheCity() {
        SearchResultActivity activity = open("北京");
        TextView route = (TextView) view(activity, R.id.tv_global_search_result_classic_play_route);
        assertEquals("故宫博物院 - 八达岭长城 - 颐和园", route.getText().toString());
        // The route holds three sight names, and each one carries its own colour span: three spans
        // in all.
        assertEquals(3, ((Spanned) route.getText()).getSpans(0, route.length(), ForegroundColorSpan.class).length);

        // Clicking the route searches the city's tours in place rather than opening a page.
        click(route);

        assertReloadedInPlace(activity, "北京", "共2个度假产品");
    }

    @Test
    public void cloudThemeShowsTheCitysEntriesOfItsTopic() {
        SearchResultActivity activity = open("北京");
        assertEquals("北京皇家园林", text(activity, R.id.global_search_result_cloud_theme_title));

        tap(list(activity), "立即查看");

        List<String> texts = listTexts(activity);
        assertTrue(texts.contains("颐和园门票"));
        // After the theme tap the list keeps entries of that topic only, so a ticket of the same
        // city outside it is gone.
        assertFalse(texts.contains("八达岭长城门票"));
    }

    @Test
    public void contentVisaCardsShowEachCountrysVisaPage() {
        SearchResultActivity activity = open("签证");
        assertTrue(listTexts(activity).contains("泰国签证"));

        tap(list(activity), "日本签证");

        // Tapping a country in the visa cards reruns the search for that country's visa, whose
        // answer has the online half.
        assertReloadedInPlace(activity, "日本签证", "在线办签");
    }

    @Test
    public void destinationCardShowsTheCityAndOpensItsPage() {
        SearchResultActivity activity = open("北京");
        assertEquals("12℃", text(activity, R.id.tv_global_search_result_destination_temperature));

        click(view(activity, R.id.tv_global_search_result_destination_dest_name));

        assertEquals("page://destination", opened(activity));
    }

    @Test
    public void goodCardsShowEachKindsPartsAndOpenTheGood() {
        SearchResultActivity activity = open("北京");
        List<String> texts = listTexts(activity);
        // containsAll checks the parts of several good kinds at once: hotel, tour and ticket texts
        // from one answer.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "北京王府井希尔顿酒店", "豪华型", "最新预订：15分钟前", "免费取消",
                "北京5日跟团游 故宫+长城", "已售890", "找相似", "故宫博物院门票", "需预约")));

        tap(list(activity), "故宫博物院门票");

        assertTrue(opened(activity).startsWith("page://scenic_detail"));
    }

    @Test
    public void theSimilarLinkOfAGoodOpensTheGoodsOfItsKindInANewPage() {
        SearchResultActivity activity = open("北京");

        tap(list(activity), "找相似");

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The similar link starts a new result page: the keyword is the good's kind and the nav
        // extra names its tab.
        assertEquals("跟团游", started.getStringExtra("keyword"));
        assertEquals("vacation", started.getStringExtra("nav"));
    }

    @Test
    public void aVisaGoodShowsItsFeaturesAndUnderTheVisaCardItsHalves() {
        SearchResultActivity activity = open("签证");
        assertTrue(listTexts(activity).contains("单次入境，5个工作日出签"));

        // A second page for another keyword: the visa card shows the halves of the same good.
        activity = open("日本签证");

        assertEquals("5个工作日", text(activity, R.id.global_search_result_main_page_item_card_left_title));
        assertEquals("单次", text(activity, R.id.global_search_result_main_page_item_card_right_title));
    }

    @Test
    public void aDayTourShowsItsSkuTagsAndSkuBottomUnderTheTypeTitleAndTheCount() {
        SearchResultActivity activity = open("三亚");
        // The tab is picked by its label; the later reads then see only that tab's list.
        tap(activity.findViewById(R.id.global_search_result_main_sliding_tab), "度假");

        assertEquals("含接送", text(activity, R.id.global_search_result_main_page_good_sku_item_text));
        assertEquals("398", text(activity, R.id.global_search_result_main_page_item_sku_bottom_price));
        assertEquals("度假", text(activity, R.id.tv_global_search_result_title));
        // The type title and the count sit above the goods of the chosen tab.
        assertEquals("共2个度假产品", text(activity, R.id.tv_global_search_result_goods_title));
    }

    @Test
    public void shopCardShowsItsGoodsAndOpensTheShopOrAGood() {
        SearchResultActivity activity = open("三亚");
        tap(activity.findViewById(R.id.global_search_result_main_sliding_tab), "店铺");
        assertEquals("椰风海岛旗舰店", text(activity, R.id.tv_global_search_result_item_shop_title));

        // The price is matched by text: the first shown row with it is the shop's good, which
        // opens that good's page.
        tap(list(activity), "398");
        assertTrue(opened(activity).startsWith("https://127.0.0.1/vacation/detail.html?id=g3202"));
        tap(list(activity), "椰风海岛旗舰店");
        assertTrue(opened(activity).startsWith("page://shop_home"));
    }

    @Test
    public void hotLodgingShowsTheQuartersAndEachShowsItsHotels() {
        SearchResultActivity activity = open("北京");
        assertTrue(listTexts(activity).contains("37%的人住这里"));

        tap(list(activity), "王府井");

        List<String> texts = listTexts(activity);
        assertTrue(texts.contains("北京王府井希尔顿酒店"));
        // Choosing a quarter narrows the hotels: a hotel of another quarter must disappear.
        assertFalse(texts.contains("北京前门亚朵酒店"));
    }

    @Test
    public void hotMustGoListsTheSightsByRankAndOpensOne() {
        SearchResultActivity activity = open("北京");
        View hot = view(activity, R.id.rv_global_search_result_hot_must_go);
        // The first four texts of the section, in layout order, are the first sight's rank, name,
        // score and description.
        assertEquals("[TOP1, 故宫博物院, 5.0分, 明清两代的皇家宫殿]", Screens.texts(hot).subList(0, 4).toString());

        tap(hot, "八达岭长城");

        assertTrue(opened(activity).startsWith("page://scenic_detail"));
    }

    @Test
    public void moreAndTitleOfAPreviewShowAllOfItsKind() {
        SearchResultActivity activity = open("北京");

        tap(list(activity), "更多酒店");

        assertReloadedInPlace(activity, "北京", "颐和园旁的宫廷院落");
        // More and the title rerun the search for that kind alone, showing entries the preview
        // lacked and the rank heading.
        assertTrue(listTexts(activity).contains("口碑榜"));
    }

    @Test
    public void nearbyTipsNameTheSightOfAnotherName() {
        SearchResultActivity activity = open("断桥");

        assertEquals("西湖", text(activity, R.id.global_search_result_nearby_tips_poi_name));
        // The searched name is quoted in the tip, with the sight it belongs to and other sights
        // nearby.
        assertEquals("“断桥”在西湖，附近还有灵隐寺、宋城", text(activity, R.id.global_search_result_nearby_tips_text));
    }

    @Test
    public void poiNearbyTipsUnderATopCardShowTheOtherSightsOfTheCity() {
        SearchResultActivity activity = open("故宫博物院");

        assertEquals("八达岭长城", text(activity, R.id.global_search_result_filter_tab_list_nearby_title));
        assertEquals("同在北京 · 5A", text(activity, R.id.global_search_result_filter_tab_list_nearby_info));
    }

    @Test
    public void poiCardsShowSightsAndTheCitiesOfACountry() {
        SearchResultActivity activity = open("三亚");
        tap(activity.findViewById(R.id.global_search_result_main_sliding_tab), "门票");
        assertEquals("9400人去过", text(activity, R.id.global_search_result_main_page_item_bottom_extra_info));
        tap(list(activity), "蜈支洲岛");
        assertTrue(opened(activity).startsWith("page://scenic_detail"));

        activity = open("中国");
        tap(list(activity), "北京");
        // A country page lists its cities; tapping one reruns the search for that city in place.
        assertReloadedInPlace(activity, "北京", "北京出行锦囊");
    }

    @Test
    public void specialSceneTagsSearchTheCityForAKind() {
        SearchResultActivity activity = open("北京");

        tap(list(activity), "北京门票");

        // The scene tag searches the city again in place, and the list shows the kind's sights.
        assertReloadedInPlace(activity, "北京", "天坛公园");
    }

    @Test
    public void selectedBillboardShowsTheRankListAndOpensIt() {
        SearchResultActivity activity = open("北京");
        assertEquals("北京必玩榜 TOP2", text(activity, R.id.tv_global_search_result_selected_billboard_item_title));

        click(view(activity, R.id.tv_global_search_result_selected_billboard_item_title));

        // The billboard title opens the rank list page.
        assertTrue(opened(activity).startsWith("page://rank_list"));
    }

    @Test
    public void trafficCardShowsTheFlightAndTrainHalvesAndTheNearbyRow() {
        SearchResultActivity activity = open("北京");
        List<String> texts = Screens.texts(view(activity, R.id.global_search_result_card_traffic_stub_layout));
        assertTrue(texts.toString(), texts.contains("杭州-北京 国航 2小时15分"));
        assertTrue(texts.toString(), texts.contains("杭州-北京 G20 4小时28分"));

        tap(list(activity), "杭州-北京 G20 4小时28分");
        assertTrue(opened(activity).startsWith("page://train_list"));
        // After the train half, the nearby row is clicked by id; each opened() reads the next
        // launch.
        click(view(activity, R.id.global_search_result_card_traffic_bottom_info));
        assertTrue(opened(activity).startsWith("page://flight_list"));
    }

    @Test
    public void withoutALineFromTheBuyersCityTheTrafficCardHasOnlyItsNearbyRow() {
        SearchResultActivity activity = open("杭州");

        // The answer for this city has no flight or train line, so the halves stay hidden and only
        // the nearby row shows.
        assertFalse(view(activity, R.id.global_search_result_card_traffic_stub_layout).isShown());
        assertEquals("周边城市飞杭州", text(activity, R.id.global_search_result_card_traffic_bottom_info));
    }

    @Test
    public void contentCardsShowTheNotesGuidesTripsAndAuthors() {
        SearchResultActivity activity = open("杭州");
        tap(activity.findViewById(R.id.global_search_result_main_sliding_tab), "游记攻略");

        assertEquals("灵隐寺到龙井村徒步攻略", text(activity, R.id.tv_global_search_result_travel_strategy_item_title));
        assertEquals("3天", text(activity, R.id.tv_global_search_result_talent_travels_days));
        assertEquals("小鹿", text(activity, R.id.tv_global_search_result_travel_talent_author));
        tap(list(activity), "灵隐寺到龙井村徒步攻略");
        // The note's title opens its web page.
        assertTrue(opened(activity).startsWith("https://127.0.0.1/note/detail.html?id=n4002"));
    }

    @Test
    public void aTripWithDaysButNoCostShowsItsDays() {
        SearchResultActivity activity = open("三亚");
        tap(activity.findViewById(R.id.global_search_result_main_sliding_tab), "游记攻略");

        assertTrue(view(activity, R.id.tv_global_search_result_talent_travels_days).isShown());
        // With no cost, the line between days and fee is hidden while the days stay shown.
        assertFalse(view(activity, R.id.v_global_search_result_talent_travels_days_fee_line).isShown());
    }

    @Test
    public void aTravelNotesPlaceTagSearchesThatPlace() {
        SearchResultActivity activity = open("北京");
        tap(activity.findViewById(R.id.global_search_result_main_sliding_tab), "游记攻略");

        // Only the tags view is searched for the place name, so the same name elsewhere in the
        // list is not tapped.
        tap(view(activity, R.id.fatv_global_search_result_travel_note_tags), "故宫博物院");

        // The tag reruns the search for the place, whose answer lists another sight of the same
        // city.
        assertReloadedInPlace(activity, "故宫博物院", "八达岭长城");
    }

    @Test
    public void aTalentWithoutTripsShowsNoTripCount() {
        SearchResultActivity activity = open("北京");
        tap(activity.findViewById(R.id.global_search_result_main_sliding_tab), "游记攻略");

        View talents = list(activity);
        List<String> texts = Screens.texts(talents);
        // lastIndexOf takes the last row with this name, since it may appear earlier in the list.
        // Math.min keeps the five-text window inside the list when the row is near its end.
        int snow = texts.lastIndexOf("雪人");
        assertEquals("[雪人, 610, 粉丝, 1, 笔记]", texts.subList(snow, Math.min(texts.size(), snow + 5)).toString());
        // Nothing from this talent's row on reads as a trip count.
        assertFalse(texts.subList(snow, texts.size()).contains("游记"));
    }

    @Test
    public void visaDescExpandsItsInfoPopsUpItsTipsAndOpensTheOnlineVisa() {
        SearchResultActivity activity = open("东京");
        TextView info = (TextView) view(activity, R.id.global_search_result_main_page_item_visa_desc_info_text);
        // The info starts collapsed to two lines; each click on the arrow toggles between
        // Integer.MAX_VALUE and two.
        assertEquals(2, info.getMaxLines());

        click(view(activity, R.id.global_search_result_main_page_item_visa_desc_expand_arrow_layout));
        assertEquals(Integer.MAX_VALUE, info.getMaxLines());
        click(view(activity, R.id.global_search_result_main_page_item_visa_desc_expand_arrow_layout));
        assertEquals(2, info.getMaxLines());

        click(view(activity, R.id.global_search_result_main_page_item_visa_desc_tips));
        // The tips are read from the whole decor view, not from the list, since they are not part
        // of the card.
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).toString().contains("签证结果返回时间是如何计算的？"));
        click(view(activity, R.id.global_search_result_main_page_item_visa_desc_online_enter));
        assertEquals("page://visa_online", opened(activity));
    }

    @Test
    public void visaFreeShowsThePolicy() {
        SearchResultActivity activity = open("泰国");

        assertEquals("中国公民持普通护照赴泰国旅游免签，每次停留不超过30天。",
                text(activity, R.id.global_search_result_main_page_item_visa_free_info));
    }

    @Test
    public void yellowTipsShowBothStylesAndCloseRemovesTheRow() {
        SearchResultActivity activity = open("杭城");
        List<String> texts = listTexts(activity);
        // The rewrite tip is the first text of the list. The sale tip is matched inside the joined
        // string, so it may be part of a longer text.
        assertEquals("已为你展示“杭州”的结果", texts.get(0));
        assertTrue(texts.toString(), texts.toString().contains("限时特惠 1件商品比原价低"));

        click(view(activity, R.id.tv_global_search_result_yellow_tips_close_view));

        // Close removes only the rewrite row; the sale tip stays.
        assertFalse(listTexts(activity).contains("已为你展示“杭州”的结果"));
        assertTrue(listTexts(activity).toString().contains("限时特惠"));
    }

    @Test
    public void theInListFilterBarShowsTheTabsWithTheSelectedOne() {
        SearchResultActivity activity = open("西湖");

        View bar = view(activity, R.id.global_search_result_filter_bar_list_tab_main_layout);
        // The bar lists all five tabs in order, and the select tag shows which one is chosen.
        assertEquals("[综合, 酒店, 度假, 店铺, 游记攻略]", Screens.texts(bar).toString());
        assertTrue(bar.findViewById(R.id.global_search_result_filter_bar_list_tab_item_select_tag).isShown());
    }
}
