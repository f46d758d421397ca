/**
 * Stand-in for the web container's H5Utils: getMixedUrl appends a Bundle's entries to a url as
 * query parameters (written from this module's calls).
 */
package com.taobao.trip.h5container.ui.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class H5Utils {

    /**
     * The url with "key=value" added for each non-null entry of params. Keys and values are
     * URL-encoded, except a value that is already fully encoded, which is kept as it is.
     */
    public static String getMixedUrl(Context context, String url, Bundle params) {
        if (url == null) {
            url = "";
        }
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        String fragment = "";
        int hash = sb.indexOf("#");
        if (hash >= 0) {
            fragment = sb.substring(hash);
            sb.setLength(hash);
        }
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (key == null || value == null) {
                continue;
            }
            int query = sb.indexOf("?");
            if (query < 0) {
                sb.append('?');
            } else if (query != sb.length() - 1 && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            String text = String.valueOf(value);
            sb.append(Uri.encode(key)).append('=').append(isEncoded(text) ? text : Uri.encode(text));
        }
        return sb.append(fragment).toString();
    }

    /** True when the text holds only URL-safe characters and well-formed %XX escapes. */
    private static boolean isEncoded(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%') {
                if (i + 2 >= text.length() || Character.digit(text.charAt(i + 1), 16) < 0
                        || Character.digit(text.charAt(i + 2), 16) < 0) {
                    return false;
                }
                i += 2;
            } else if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9'
                    || c == '-' || c == '_' || c == '.' || c == '~')) {
                return false;
            }
        }
        return true;
    }
}
