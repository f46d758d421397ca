/**
 * Stand-in for the image loader's PhenixTicket: the handle of one load, which can be cancelled
 * (written from this module's calls).
 */
package com.taobao.phenix.intf;

public class PhenixTicket {

    private final String mUrl;
    private boolean mCancelled;

    PhenixTicket(String url) {
        mUrl = url;
    }

    public void cancel() {
        mCancelled = true;
    }

    @Override
    public String toString() {
        return "PhenixTicket{" + mUrl + (mCancelled ? ", cancelled}" : "}");
    }
}
