/*
 * String constants for type identifiers in two groups: content and business types first, then card
 * types, each compared as an exact string value.
 */
package com.taobao.trip.globalsearch.modules.result.data;

public class SearchBusinessType {

    public static final String TRAVEL_NOTE = "note_content"; //景点游记
    public static final String TALENT_TRAVELS = "youji_content";
    public static final String HOT_LODGING = "hot_stay_area_content";
    public static final String HOT_MUST_GO = "hot_site_content";
    public static final String TRAVEL_STRATEGY = "gonglue_content";// 旅游攻略
    public static final String AUCATION_MIX = "trip_auctions";// 固定卡片

    public static final String DESTINATION = "mdd_content";// 目的地
    public static final String SELECTED_BILLBOARD = "bangdan_content"; //精选榜单
    public static final String CLOUD_TOPIC = "cloud_topic";//精品专题SrpData
    public static final String TRAVEL_TALENT = "talent_content";//旅游达人
    public static final String CLASSIC_PLAY = "route_content";//经典玩法
    /**
     * VISA and CARD_VISA carry the same comment but hold different strings, visa_content and
     * visaCard, so they never equal each other.
     */
    public static final String VISA = "visa_content";//签证卡
    public static final String SEARCH_TIP = "search_tips";//查询提示
    public static final String SPECIAL_SCENE = "special_scene";//特殊场景
    public static final String NEARBY_TIPS = "poi_nearby_tip";//附近tips


    public static final String CARD_STAR_SHOP = "shopCard";//星级提示
    public static final String CARD_POI = "list_query_poi";// 查询poi卡片
    /**
     * Differs from CARD_POI only by top_card_ in place of list_, so the two are separate
     * identifiers.
     */
    public static final String CARD_TOP_POI = "top_card_query_poi";// 查询poi卡片置顶
    public static final String CARD_DEST = "list_query_dest";// 查询目的地卡片
    public static final String CARD_TRAFFIC = "traffic_card";// 交通卡
    public static final String CARD_VISA = "visaCard";//签证卡
    public static final String VISA_FREE = "visaFree";//免签卡
    public static final String VISA_DESC = "visaDesc";//签证说明卡

}
