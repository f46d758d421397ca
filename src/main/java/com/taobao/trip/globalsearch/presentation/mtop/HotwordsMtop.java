/*
 * Groups the request and response types for the "mtop.trip.search.hotwords" call. Request carries
 * the query text together with the API name and version. Response wraps a SuggestionData, whose
 * result is the list of SuggestionModel entries that the suggestion list shows.
 */
package com.taobao.trip.globalsearch.presentation.mtop;

import com.taobao.trip.globalsearch.presentation.model.SuggestionModel;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class HotwordsMtop {

    public static class Request implements IMTOPDataObject {
        /**
         * Instance fields rather than static constants, so each Request object carries its own
         * copy.
         */
        public String API_NAME = "mtop.trip.search.hotwords";
        public String VERSION = "2.0";

        private String query;

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }
    }


    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private SuggestionData data;

        /**
         * Overrides the base getter with the narrower SuggestionData return type.
         */
        @Override
        public SuggestionData getData() {
            return data;
        }

        public void setData(SuggestionData data) {
            this.data = data;
        }

    }


    public static class SuggestionData implements Serializable {
        private static final long serialVersionUID = 576623751050879497L;
        /**
         * Null until set, so callers must handle a missing result list.
         */
        private List<SuggestionModel> result;

        public List<SuggestionModel> getResult() {
            return result;
        }

        public void setResult(List<SuggestionModel> result) {
            this.result = result;
        }

    }


}
