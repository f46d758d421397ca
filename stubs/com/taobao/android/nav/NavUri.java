/**
 * Stand-in for the navigation library's NavUri: a page address built from scheme and host
 * (written from this module's calls).
 */
package com.taobao.android.nav;

public class NavUri {

    private final String mScheme;
    private String mHost;

    private NavUri(String scheme) {
        mScheme = scheme;
    }

    public static NavUri scheme(String scheme) {
        return new NavUri(scheme);
    }

    public NavUri host(String host) {
        mHost = host;
        return this;
    }

    String getScheme() {
        return mScheme;
    }

    String getHost() {
        return mHost;
    }

    @Override
    public String toString() {
        return mScheme + "://" + (mHost == null ? "" : mHost);
    }
}
