/*
 * Groups the request and response shapes for a travel search suggestion call. A Request holds the
 * user's query and buyer location alongside the API name and version strings, and a Response wraps
 * a SuggestionData payload of suggestion models plus a meta string.
 */
package com.taobao.trip.globalsearch.presentation.mtop;

import com.taobao.trip.globalsearch.presentation.model.SuggestionModel;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class SuggestionMtop {

    public static class SuggestionData implements Serializable {

		/**
		 * A fixed version id keeps serialized SuggestionData readable as long as its fields stay
		 * compatible.
		 */
		private static final long serialVersionUID = 576623751050879497L;
		private List<SuggestionModel> result;
        private String meta;

        public List<SuggestionModel> getResult() {
            return result;
        }

        public void setResult(List<SuggestionModel> result) {
            this.result = result;
        }

        public String getMeta() {
            return meta;
        }

        public void setMeta(String meta) {
            this.meta = meta;
        }
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {

        private SuggestionData data;

        /**
         * Overrides the base accessor to return the typed payload, which stays null until setData
         * is called.
         */
        @Override
        public SuggestionData getData() {
            return data;
        }

        public void setData(SuggestionData data) {
            this.data = data;
        }
    }

    public static class Request implements IMTOPDataObject {

        /**
         * These are instance fields, so each new Request starts with this API name and version
         * unless a caller reassigns them.
         */
        public String API_NAME = "mtop.trip.suggest.mainSuggest";
        public String VERSION = "1.0";

        private String buyerLocation;
        private String query;

        public String getBuyerLocation() {
            return buyerLocation;
        }

        public void setBuyerLocation(String buyerLocation) {
            this.buyerLocation = buyerLocation;
        }

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }
    }
}
