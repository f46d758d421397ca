/*
 * Request object for the "mtop.trip.search.history.add" API, version 1.0, which needs a session
 * but no ecode. The query and jumpHref fields carry the entry's text and its jump link through
 * plain accessors.
 */
package com.taobao.trip.globalsearch.modules.home.data.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchAddHistoryNet {

    public static class AddHistoryRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.search.history.add";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = false;

        private String query;
        private String jumpHref;

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public String getJumpHref() {
            return jumpHref;
        }

        public void setJumpHref(String jumpHref) {
            this.jumpHref = jumpHref;
        }
    }

}
