/**
 * Stand-in for the app framework's ImageUtils: there is no image CDN here, so the best URL for
 * any size is the URL itself (written from this module's calls).
 */
package com.taobao.trip.common.api;

public class ImageUtils {

    public static String getBestCdnUrl(String url, int width, int height) {
        return url;
    }
}
