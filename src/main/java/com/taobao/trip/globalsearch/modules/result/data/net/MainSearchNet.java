/*
 * Groups the request, response and payload types of the main search API. MainSearchRequest carries
 * the query, paging, position and filter fields, plus fixed defaults for API name, version, search
 * version, app name and source. GlobalSearchMainSearchResponse wraps one MainSearchData and
 * returns it from getData, and MainSearchData holds the result lists, navigation, banners, tips
 * and paging flag of one reply. ResultRequestBuilder fills the request and passes the response
 * data to its converter.
 */
package com.taobao.trip.globalsearch.modules.result.data.net;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class MainSearchNet {
    public static class MainSearchRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.sp.mainsearch.native";
        public String VERSION = "1.0";
        /**
         * searchVersion, like API_NAME and VERSION, is a public field with a default and no
         * accessor.
         */
        public String searchVersion = "6";

        /**
         * All string fields start null; ResultRequestBuilder.setLocation may also write null lat,
         * lon and buyerLoc when no position is known.
         */
        private String suginfo;

        private String conditions;
        private String keyword;
        private String lat;
        private String lon;
        private String nav;
        private String buyerLoc;
        /**
         * Defaults to 1, the same default as the builder's reqPageNum, so a request without
         * setPageNum and the builder's first-page check agree.
         */
        private int pagenum = 1;
        private String subagg;
        private String searchArgs;

        /**
         * appName and source have setters, but ResultRequestBuilder calls neither, so its requests
         * keep LX and globalSearch.
         */
        private String appName = "LX";

        private String source="globalSearch";

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSuginfo() {
            return suginfo;
        }

        public void setSuginfo(String suginfo) {
            this.suginfo = suginfo;
        }

        public String getSearchArgs() {
            return searchArgs;
        }

        public void setSearchArgs(String searchArgs) {
            this.searchArgs = searchArgs;
        }

        public String getSubagg() {
            return subagg;
        }

        public void setSubagg(String subagg) {
            this.subagg = subagg;
        }

        public String getConditions() {
            return conditions;
        }

        public void setConditions(String conditions) {
            this.conditions = conditions;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getNav() {
            return nav;
        }

        public void setNav(String nav) {
            this.nav = nav;
        }

        public String getBuyerLoc() {
            return buyerLoc;
        }

        public void setBuyerLoc(String buyerLoc) {
            this.buyerLoc = buyerLoc;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public int getPagenum() {
            return pagenum;
        }

        public void setPagenum(int pagenum) {
            this.pagenum = pagenum;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }
    }

    /**
     * Response type passed to RBBuilder's call; ResultRequestBuilder treats any other success body
     * as a failure.
     */
    public static class GlobalSearchMainSearchResponse extends BaseOutDo implements IMTOPDataObject {

        private MainSearchData data;

        /**
         * Overrides BaseOutDo.getData with a narrower return type, so callers get MainSearchData
         * without casting; it is null until setData is called.
         */
        @Override
        public MainSearchData getData() {
            return data;
        }

        public void setData(MainSearchData data) {
            this.data = data;
        }
    }

    /**
     * Serializable payload of one search page; every object field starts null and hasMore starts
     * false until set.
     */
    public static class MainSearchData implements Serializable {

        private List<AggregateInfo> aggregateInfos;
        private boolean hasMore;
        private List<SrpData> srps;
        private ContentInfo contentInfos;
        /**
         * Unlike the request's nav, which is a plain string, this nav is a NavData object.
         */
        private NavData nav;

        /**
         * subAggregateInfos and promoteAggregateInfos share the element type
         * AggregateInfo.ValuesData.SubAggregateInfo but are separate lists with separate
         * accessors.
         */
        private List<AggregateInfo.ValuesData.SubAggregateInfo> subAggregateInfos;
        private BusinessBanner businessBanner;
        private YellowTipsInfo yellowTipsInfo;

        /**
         * topCard is held whatever the builder's canSupportTopCard flag says, because that flag
         * reaches only the converter and never the request.
         */
        private TopCard topCard;
        private String renderType;

        //附近的目的地和poi
        private List<NearbyItems> nearbyItem;

        /**
         * The reply carries its own searchArgs string, separate from the request field of the same
         * name; nothing here copies one into the other.
         */
        private String searchArgs;

        //推广卡
        private List<AggregateInfo.ValuesData.SubAggregateInfo> promoteAggregateInfos;
        private PromotionTipsInfo promotionTipsInfo;

        public List<AggregateInfo.ValuesData.SubAggregateInfo> getPromoteAggregateInfos() {
            return promoteAggregateInfos;
        }

        public void setPromoteAggregateInfos(List<AggregateInfo.ValuesData.SubAggregateInfo> promoteAggregateInfos) {
            this.promoteAggregateInfos = promoteAggregateInfos;
        }

        public PromotionTipsInfo getPromotionTipsInfo() {
            return promotionTipsInfo;
        }

        public void setPromotionTipsInfo(PromotionTipsInfo promotionTipsInfo) {
            this.promotionTipsInfo = promotionTipsInfo;
        }

        public TopCard getTopCard() {
            return topCard;
        }

        public void setTopCard(TopCard topCard) {
            this.topCard = topCard;
        }

        public String getRenderType() {
            return renderType;
        }

        public void setRenderType(String renderType) {
            this.renderType = renderType;
        }

        public List<NearbyItems> getNearbyItem() {
            return nearbyItem;
        }

        public void setNearbyItem(List<NearbyItems> nearbyItem) {
            this.nearbyItem = nearbyItem;
        }

        public String getSearchArgs() {
            return searchArgs;
        }

        public void setSearchArgs(String searchArgs) {
            this.searchArgs = searchArgs;
        }

        public BusinessBanner getBusinessBanner() {
            return businessBanner;
        }

        public void setBusinessBanner(BusinessBanner businessBanner) {
            this.businessBanner = businessBanner;
        }

        public YellowTipsInfo getYellowTipsInfo() {
            return yellowTipsInfo;
        }

        public void setYellowTipsInfo(YellowTipsInfo yellowTipsInfo) {
            this.yellowTipsInfo = yellowTipsInfo;
        }

        public List<AggregateInfo.ValuesData.SubAggregateInfo> getSubAggregateInfos() {
            return subAggregateInfos;
        }

        public void setSubAggregateInfos(List<AggregateInfo.ValuesData.SubAggregateInfo> subAggregateInfos) {
            this.subAggregateInfos = subAggregateInfos;
        }

        public List<AggregateInfo> getAggregateInfos() {
            return aggregateInfos;
        }

        public void setAggregateInfos(List<AggregateInfo> aggregateInfos) {
            this.aggregateInfos = aggregateInfos;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public List<SrpData> getSrps() {
            return srps;
        }

        public void setSrps(List<SrpData> srps) {
            this.srps = srps;
        }

        public ContentInfo getContentInfos() {
            return contentInfos;
        }

        public void setContentInfos(ContentInfo contentInfos) {
            this.contentInfos = contentInfos;
        }

        public NavData getNav() {
            return nav;
        }

        public void setNav(NavData nav) {
            this.nav = nav;
        }

    }

}
