/*
 * Holds one suggestion response as a tree of plain serializable beans: the outer object carries
 * top-level strings and a list of QueryInfosBean rows, and each row may hold a list of
 * SubLevelItem children. Every method only stores or returns its field, with no validation,
 * copying or derived values. All fields are therefore null until set, except the two int layout
 * fields in QueryInfosBean. Field and accessor names keep their underscores, so bean property
 * names match the field names exactly.
 */
package com.taobao.trip.globalsearch.modules.home.data.net;

import java.io.Serializable;
import java.util.List;

/**
 * Sug mtop接口数据实体定义
 */
public class SearchSugData implements Serializable {
    //搜索历史信息字段
    private String tripSearchHistory;
    //搜索请求给出的建议关键字
    private String requestKeyword;
    /**
     * Top-level H5 link, held apart from the per-row url_h5 and url_native; nothing here chooses
     * between them.
     */
    private String direct_h5_url;
    //语音搜索是否可用
    private String hasVoice;
    //建议item列表
    private List<QueryInfosBean> queryInfos;

    /**
     * 子item对象
     */
    public static class SubLevelItem implements Serializable {
        /**
         * Right-aligned text comes in three separate strings here (plain, highlight, append), like
         * the align_right_text fields on QueryInfosBean; this class never joins them, so any
         * concatenation is up to the reader.
         */
        private String item_align_right_text_append;
        private String item_icon_link_url;
        /**
         * Opaque string kept per child, independent of the parent row's trackArgs; nothing here
         * parses or merges the two.
         */
        private String trackArgs;

        public String getItem_icon_link_url() {
            return item_icon_link_url;
        }

        public void setItem_icon_link_url(String item_icon_link_url) {
            this.item_icon_link_url = item_icon_link_url;
        }

        public String getTrackArgs() {
            return trackArgs;
        }

        public void setTrackArgs(String trackArgs) {
            this.trackArgs = trackArgs;
        }


        public String getItem_align_right_text_append() {
            return item_align_right_text_append;
        }

        public void setItem_align_right_text_append(String item_align_right_text_append) {
            this.item_align_right_text_append = item_align_right_text_append;
        }

        public String getItem_align_right_text_highlight() {
            return item_align_right_text_highlight;
        }

        public void setItem_align_right_text_highlight(String item_align_right_text_highlight) {
            this.item_align_right_text_highlight = item_align_right_text_highlight;
        }

        private String item_align_right_text_highlight;
        private String item_align_right_text;

        public String getItem_align_right_text() {
            return item_align_right_text;
        }

        public void setItem_align_right_text(String item_align_right_text) {
            this.item_align_right_text = item_align_right_text;
        }

        /**
         * Kept as a String, so any numeric meaning must be parsed by the caller; it stays null
         * when unset.
         */
        private String item_display_type_id;

        public String getItem_display_type_id() {
            return item_display_type_id;
        }

        public void setItem_display_type_id(String item_display_type_id) {
            this.item_display_type_id = item_display_type_id;
        }

        //最左侧的图标
        private String item_icon_link;
        /**
         * Paired with item_icon_link, but both are free-form strings and no relation between them
         * is enforced here.
         */
        private String item_icon_display_type;
        //具体的建议
        private String item_text;
        private String item_subscript_text;
        /**
         * The H5 and native targets are independent: both, one or neither may be set, and this
         * class does not pick which one to use.
         */
        private String item_url_h5;
        private String item_url_native;
        private String item_id;
        private String item_history_text;

        public String getItem_history_text() {
            return item_history_text;
        }

        public void setItem_history_text(String item_history_text) {
            this.item_history_text = item_history_text;
        }

        public String getItem_icon_display_type() {
            return item_icon_display_type;
        }

        public void setItem_icon_display_type(String item_icon_display_type) {
            this.item_icon_display_type = item_icon_display_type;
        }

        public String getItem_icon_link() {
            return item_icon_link;
        }

        public void setItem_icon_link(String item_icon_link) {
            this.item_icon_link = item_icon_link;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getItem_text() {
            return item_text;
        }

        public void setItem_text(String item_text) {
            this.item_text = item_text;
        }

        public String getItem_subscript_text() {
            return item_subscript_text;
        }

        public void setItem_subscript_text(String item_subscript_text) {
            this.item_subscript_text = item_subscript_text;
        }


        public String getItem_url_h5() {
            return item_url_h5;
        }

        public void setItem_url_h5(String item_url_h5) {
            this.item_url_h5 = item_url_h5;
        }

        public String getItem_url_native() {
            return item_url_native;
        }

        public void setItem_url_native(String item_url_native) {
            this.item_url_native = item_url_native;
        }
    }

    /**
     * 主item对象
     */
    public static class QueryInfosBean implements Serializable {
        /**
         * One suggestion row; each SubLevelItem in sub_level_items carries item_-prefixed
         * counterparts of most of these fields (text, icon, URLs, subscript, right-aligned text),
         * and the row and child values are never reconciled.
         */
        private String trackArgs;
        private String align_right_text_append;
        private String align_right_text_highlight;
        /**
         * These defaults are applied at construction, so lineLimit starts at 3 and maxLine at 1,
         * not 0, unless a setter replaces them. The setters accept any int, including 0 or
         * negatives, and nothing keeps maxLine within lineLimit.
         */
        private int lineLimit = 3;
        private int maxLine = 1;

        public String getTrackArgs() {
            return trackArgs;
        }

        public void setTrackArgs(String trackArgs) {
            this.trackArgs = trackArgs;
        }

        public String getAlign_right_text_append() {
            return align_right_text_append;
        }

        public void setAlign_right_text_append(String align_right_text_append) {
            this.align_right_text_append = align_right_text_append;
        }

        public String getAlign_right_text_highlight() {
            return align_right_text_highlight;
        }

        public void setAlign_right_text_highlight(String align_right_text_highlight) {
            this.align_right_text_highlight = align_right_text_highlight;
        }

        public int getLineLimit() {
            return lineLimit;
        }

        public void setLineLimit(int lineLimit) {
            this.lineLimit = lineLimit;
        }

        public int getMaxLine() {
            return maxLine;
        }

        public void setMaxLine(int maxLine) {
            this.maxLine = maxLine;
        }

        /**
         * Stored on the row, next to each child's own item_display_type_id; neither value
         * overrides the other in this class.
         */
        public String getSub_level_items_display_type_id() {
            return sub_level_items_display_type_id;
        }

        public void setSub_level_items_display_type_id(String sub_level_items_display_type_id) {
            this.sub_level_items_display_type_id = sub_level_items_display_type_id;
        }

        private String sub_level_items_display_type_id;
        private String align_right_text;

        public String getAlign_right_text() {
            return align_right_text;
        }

        public void setAlign_right_text(String align_right_text) {
            this.align_right_text = align_right_text;
        }

        /**
         * Null rather than an empty list when no children were set, so readers must check for null
         * before iterating.
         */
        private List<SubLevelItem> sub_level_items;
        private String history_text;
        //搜索后获取数据（获取全表单）的关键字
        private String key_word;
        //角标text
        private String subscript_text;
        //left icon Link
        private String type_icon_link_url;
        private String type_icon_link;
        private String type_id;
        private String type_text;
        //搜索后获取数据（获取全表单）的h5
        private String url_h5;
        //搜索后获取数据（获取全表单）的h5 native
        private String url_native;

        public String getHistory_text() {
            return history_text;
        }

        public void setHistory_text(String history_text) {
            this.history_text = history_text;
        }

        public String getKey_word() {
            return key_word;
        }

        public void setKey_word(String key_word) {
            this.key_word = key_word;
        }

        public String getSubscript_text() {
            return subscript_text;
        }

        public void setSubscript_text(String subscript_text) {
            this.subscript_text = subscript_text;
        }

        public String getType_icon_link() {
            return type_icon_link;
        }

        public void setType_icon_link(String type_icon_link) {
            this.type_icon_link = type_icon_link;
        }

        public String getType_icon_link_url() {
            return type_icon_link_url;
        }

        public void setType_icon_link_url(String type_icon_link_url) {
            this.type_icon_link_url = type_icon_link_url;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getType_text() {
            return type_text;
        }

        public void setType_text(String type_text) {
            this.type_text = type_text;
        }

        public String getUrl_h5() {
            return url_h5;
        }

        public void setUrl_h5(String url_h5) {
            this.url_h5 = url_h5;
        }

        public String getUrl_native() {
            return url_native;
        }

        public void setUrl_native(String url_native) {
            this.url_native = url_native;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing through it changes
         * this row for every holder.
         */
        public List<SubLevelItem> getSub_level_items() {
            return sub_level_items;
        }

        /**
         * Keeps the given reference as is; a later change to the caller's list shows up here too.
         */
        public void setSub_level_items(List<SubLevelItem> sub_level_items) {
            this.sub_level_items = sub_level_items;
        }
    }

    /**
     * History arrives as a single String, not a parsed structure; any splitting is left to the
     * caller.
     */
    public String getTripSearchHistory() {
        return tripSearchHistory;
    }

    public void setTripSearchHistory(String tripSearchHistory) {
        this.tripSearchHistory = tripSearchHistory;
    }

    public String getRequestKeyword() {
        return requestKeyword;
    }

    public void setRequestKeyword(String requestKeyword) {
        this.requestKeyword = requestKeyword;
    }

    public String getDirect_h5_url() {
        return direct_h5_url;
    }

    public void setDirect_h5_url(String direct_h5_url) {
        this.direct_h5_url = direct_h5_url;
    }

    /**
     * A String rather than a boolean, so callers compare its text; null until set.
     */
    public String getHasVoice() {
        return hasVoice;
    }

    public void setHasVoice(String hasVoice) {
        this.hasVoice = hasVoice;
    }

    /**
     * The outer object serializes only if this List instance and every element in it are
     * serializable. The two nested classes meet that by implementing Serializable.
     */
    public List<QueryInfosBean> getQueryInfos() {
        return queryInfos;
    }

    /**
     * Stores the reference without copying, so the caller and this object share one list.
     */
    public void setQueryInfos(List<QueryInfosBean> queryInfos) {
        this.queryInfos = queryInfos;
    }
}
