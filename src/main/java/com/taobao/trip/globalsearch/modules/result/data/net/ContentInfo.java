/*
 * Serializable top navigation block holding auxiliary data and auctions, both typed from SrpData.
 */
package com.taobao.trip.globalsearch.modules.result.data.net;

import java.io.Serializable;

public class ContentInfo implements Serializable {
    public MainTopNav mainTopNav;

    public static class MainTopNav implements Serializable {
        public SrpData.Auxiliary auxiliary;

        public SrpData.Auction[] auctions;
    }
}
