/*
 * Holds the request and response beans of the suggestion call made through the mtop SDK: a caller
 * fills a SearchSugRequest with the typed query, source and location, and the answer comes back as
 * a SearchSugResponse carrying SearchSugData.
 */
package com.taobao.trip.globalsearch.modules.home.data.net;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request and response types for the search home suggestion API.
 */
public class SearchSugNet {

    /**
     * Needs the user session. Location is sent as the buyer's city and as separate lon and lat
     * strings.
     */
    public static class SearchSugRequest implements IMTOPDataObject {
        /**
         * Call name, version and the session and ecode flags are public fields, apart from the
         * private query fields that have accessors; NEED_SESSION true means the call goes with the
         * user's session.
         */
        public String API_NAME = "mtop.trip.search.sug.native";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = false;

        private String query;
        private String buyerLocation;
        /**
         * Longitude and latitude are strings, so a caller formats the numbers before setting them.
         */
        private String lon;
        private String lat;
        private String sugSource;

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public String getBuyerLocation() {
            return buyerLocation;
        }

        public void setBuyerLocation(String buyerLocation) {
            this.buyerLocation = buyerLocation;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getSugSource() {
            return sugSource;
        }

        public void setSugSource(String sugSource) {
            this.sugSource = sugSource;
        }
    }

    public static class SearchSugResponse extends BaseOutDo implements IMTOPDataObject {

        private SearchSugData data;

        /**
         * Narrows BaseOutDo's getData to SearchSugData; it returns null when the answer set no
         * data.
         */
        @Override
        public SearchSugData getData() {
            return data;
        }

        public void setData(SearchSugData data) {
            this.data = data;
        }
    }
}
