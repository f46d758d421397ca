/*
 * Request and response pair for the "mtop.trip.search.hotword.native" API, version 1.0, which
 * needs a session but no ecode. The request carries the selected city, source, buyer location,
 * longitude, latitude and a nav value, all as strings. The response extends BaseOutDo and returns
 * the parsed SearchHomeData.
 */
package com.taobao.trip.globalsearch.modules.home.data.net;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchHomeNet {

    public static class SearchHomeRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.search.hotword.native";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = false;

        private String selectedCityName;
        private String source;

        /**
         * The location values are plain strings, so any number formatting is done by the caller
         * before setting them.
         */
        private String buyerLoc;
        private String lon;
        private String lat;
        private String nav;

        public String getSelectedCityName() {
            return selectedCityName;
        }

        public void setSelectedCityName(String selectedCityName) {
            this.selectedCityName = selectedCityName;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getBuyerLoc() {
            return buyerLoc;
        }

        public void setBuyerLoc(String buyerLoc) {
            this.buyerLoc = buyerLoc;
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

        public String getNav() {
            return nav;
        }

        public void setNav(String nav) {
            this.nav = nav;
        }
    }

    /**
     * The getData override narrows the return type to SearchHomeData, so callers read the payload
     * without a cast. It returns null when no data was set.
     */
    public static class SearchHomeResponse extends BaseOutDo implements IMTOPDataObject {

        private SearchHomeData data;

        @Override
        public SearchHomeData getData() {
            return data;
        }

        public void setData(SearchHomeData data) {
            this.data = data;
        }
    }
}
