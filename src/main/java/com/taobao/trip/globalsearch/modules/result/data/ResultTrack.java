/*
 * Builds tracking strings and groups the fixed names used in them: assembleSPMD joins a prefix, an
 * index and a value, and the nested classes hold section and item names for each result area.
 */
package com.taobao.trip.globalsearch.modules.result.data;

import android.text.TextUtils;

public class ResultTrack {

    private static final String SPLIT_VALUE = "_";

    /**
     * A null or empty prefix is skipped, and the index and value are joined by an underscore:
     * ("card_", 3, "dList") gives "card_3_dList", and (null, 0, "more") gives "0_more". A null
     * spmDValue is appended as the text null.
     */
    public static String assembleSPMD(String prifix, int index, String spmDValue) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(prifix)) {
            sb.append(prifix);
        }
        sb.append(index).append(SPLIT_VALUE).append(spmDValue);
        return sb.toString();
    }

    public static final String CTRL_NAME_HEAD = "card_";

    public static class SEARCH_NAVIGATION {
        public static final String SPMC = "navigation";
        public static final String SPMD_SEARCH_BAR = "search_bar";
        public static final String SPMD_TAB_SHOP = "tab_shop";
        public static final String SPMD_TAB_AUCTION = "tab_auctions";
        public static final String SPMD_TAB_CONTENT = "tab_content";
    }

    public static class AUCTION {
        public static final String SPMC = "Auctions";
        public static final String BLOCK_LIST = "dList";
    }

    public static class CONTENT {
        public static final String SPMC = "Content";
        public static final String BLOCK_LIST = "dList";
        public static final String MORE = "more";
    }

    public static class SHOP {
        public static final String SPMC = "Shop";
        public static final String BLOCK_LIST = "dList";
    }

    public static class Extra {
        public static final String SPMD_SUB_AGG = "dSubAgg";

        public static final String TYPE_SUB_AGG = "sub_agg";
        public static final String TYPE_BISINESS_BANNER = "commercial_banner";
    }
}
