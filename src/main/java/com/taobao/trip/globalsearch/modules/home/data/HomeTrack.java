/*
 * Builds SPM tracking segments for the home page: a C-point name per section, and D points made of
 * d plus a position, with the normal form joining two positions by an underscore, as in d1_2.
 */
package com.taobao.trip.globalsearch.modules.home.data;

public class HomeTrack {

    private static final String SPLIT_VALUE = "_";

    public static class DISCOVERY {
        public static final String SPMC = "discovery";
    }

    public static class HISTORY {
        public static final String SPMC = "history";
        public static final String SPMD_TAG = "d";
    }

    public static String assembleHistoryTagSPMD(int subSpmDValue) {
        return HISTORY.SPMD_TAG + subSpmDValue;
    }

    public static String assembleNormalSPMD(int spmDValue, String subSpmDValue) {
        return "d" + spmDValue + SPLIT_VALUE + subSpmDValue;
    }
}
