/*
 * Request object for the "mtop.trip.search.history.delete" API, version 1.0, with no parameters
 * beyond the API name and version.
 */
package com.taobao.trip.globalsearch.modules.home.data.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchCleanHistoryNet {

    public static class CleanHistoryRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.search.history.delete";
        public String VERSION = "1.0";
    }

}
