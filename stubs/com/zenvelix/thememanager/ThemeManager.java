/**
 * Stand-in for the app's ThemeManager: holds the theme callbacks. Here no theme is ever loaded
 * from the net, so hasThemeFromNet() is false and the theme it hands out is empty and disabled
 * (written from this module's calls).
 */
package com.zenvelix.thememanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager {

    private static ThemeManager sInstance;

    private final List<ThemeUpdateCallback> mCallbacks = new ArrayList<>();
    private final ZenvelixTheme mTheme = new ZenvelixTheme();

    private ThemeManager() {
    }

    public static synchronized ThemeManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThemeManager();
        }
        return sInstance;
    }

    public ZenvelixTheme getZenvelixTheme(Context context) {
        return mTheme;
    }

    public boolean hasThemeFromNet() {
        return mTheme.mFromNet;
    }

    public void registerChangeCallback(ThemeUpdateCallback callback) {
        synchronized (mCallbacks) {
            if (callback != null && !mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }
    }

    public void unregisterChangeCallback(ThemeUpdateCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.remove(callback);
        }
    }

    /** A theme: colours and images of the bars. Without a theme from the net all are null. */
    public static class ZenvelixTheme {
        boolean mFromNet;
        String mBackgroundExtraTabbarImageUrl;
        String mHighlightTextColor;
        String mTextColor;
        boolean mWhiteIcon;

        /** True when this theme has content to apply. */
        public boolean enable() {
            return mFromNet;
        }

        public boolean useWhiteIcon() {
            return mWhiteIcon;
        }

        public String getBackgroundExtraTabbarImageUrl() {
            return mBackgroundExtraTabbarImageUrl;
        }

        public String getHighlightTextColor() {
            return mHighlightTextColor;
        }

        public String getTextColor() {
            return mTextColor;
        }
    }
}
