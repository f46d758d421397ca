/*
 * Holds an array of SrpData.Auction entries, the same entry type the result page uses.
 */
package com.taobao.trip.globalsearch.modules.result.data.net;

import java.io.Serializable;

public class TopCard implements Serializable {

    public SrpData.Auction[] auctions;


}
