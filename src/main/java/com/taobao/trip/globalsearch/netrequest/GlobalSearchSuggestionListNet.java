/*
 * Groups the wire types of one suggestion-list call: a request carrying the API name and its
 * arguments, a response whose data holds the result list, and a generic suggestion whose payload
 * type T varies. Off the wire the payload is a JSONObject, and the nested vacation and ticket
 * classes give the shape that payload takes for those two suggestion types. Every class here is a
 * plain serializable bean with no logic, so each field is null, zero or false until it is set.
 */
package com.taobao.trip.globalsearch.netrequest;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request, response and payload types of the suggestion list call of the oldest search screens
 * (GlobalSearchFragment, GlobalSearchListFragment). Each suggestion carries the type, page depth
 * and data that GlobalSearchPageHelper routes it by.
 */
public class GlobalSearchSuggestionListNet {

    public static class GlobalSearchSuggestionListRequest implements IMTOPDataObject {
        /**
         * These are instance fields, not static constants, so each request object carries its own
         * API name and version values.
         */
        public String API_NAME = "mtop.trip.search.suggestionList";
        public String VERSION = "1.0";

        private String keywords;
        /**
         * An int here, while the vacation payload holds its category as a String.
         */
        private int category;
        /** Only suggestions of this type ("0" vacation); null for every type. */
        private String type;

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * getData narrows BaseOutDo's result to the suggestion data, and it returns null when no data
     * was set.
     */
    public static class GlobalSearchSuggestionListResponse extends BaseOutDo implements IMTOPDataObject {
        private GlobalSearchSuggestionListData data;

        @Override
        public GlobalSearchSuggestionListData getData() {
            return data;
        }

        public void setData(GlobalSearchSuggestionListData data) {
            this.data = data;
        }
    }

    public static class GlobalSearchSuggestionListData implements Serializable {
        /**
         * A fixed id, so serialized instances stay readable after the class is recompiled with
         * compatible changes.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Each entry's payload stays an untyped JSONObject. The list is null until set and is
         * stored as given, not copied.
         */
        private List<GlobalSearchSuggest<JSONObject>> result;

        public List<GlobalSearchSuggest<JSONObject>> getResult() {
            return result;
        }

        public void setResult(List<GlobalSearchSuggest<JSONObject>> result) {
            this.result = result;
        }
    }

    /**
     * One suggestion: type 0 vacation, 1 hotel, 2 flight, 4 train, 5 ticket, 6 a link (data
     * appUrl); pageDeep picks the page within its module; data holds that page's arguments.
     */
    public static class GlobalSearchSuggest<T> implements Serializable {
        /**
         * Serializing a suggestion also serializes its data, so T must be serializable at run time
         * for that to succeed.
         */
        private static final long serialVersionUID = 1L;

        private int type;
        private String displayName;
        /**
         * A String, unlike the int type it is routed together with.
         */
        private String pageDeep;
        private String highLightWord;
        /**
         * Being generic, the same class can hold raw JSON off the wire or a typed payload such as
         * the vacation or ticket class below.
         */
        private T data;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getPageDeep() {
            return pageDeep;
        }

        public void setPageDeep(String pageDeep) {
            this.pageDeep = pageDeep;
        }

        public String getHighLightWord() {
            return highLightWord;
        }

        public void setHighLightWord(String highLightWord) {
            this.highLightWord = highLightWord;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        /** The data of a vacation suggestion: the vacation list's arguments. */
        public static class GlobalSearchSuggestVacation implements Serializable {
            private static final long serialVersionUID = 1L;

            private String keywords;
            /**
             * A String here, though the request's category is an int.
             */
            private String category;
            private String city;
            private String type;

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /** The data of a ticket suggestion: the keywords the ticket page searches for. */
        public static class GlobalSearchSuggestTicket implements Serializable {
            private static final long serialVersionUID = 1L;

            private String keywords;

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }
        }
    }
}
