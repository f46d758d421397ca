/**
 * Stand-in for the app framework's FusionPage: a page's settings from the page settings file
 * (fusion_pages.json beside this class) (written from this module's calls).
 */
package com.taobao.trip.common.app;

public class FusionPage {

    private final String mName;
    private final String mParams;

    FusionPage(String name, String params) {
        mName = name;
        mParams = params;
    }

    public String getName() {
        return mName;
    }

    /** The page's params, a JSON text. */
    public String getParams() {
        return mParams;
    }
}
