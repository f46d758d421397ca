/**
 * Stand-in for the web container's TripWebview: the framework WebView, with JavaScript and DOM
 * storage on as web pages of the app expect (written from this module's calls).
 */
package com.taobao.trip.h5container.ui.records;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class TripWebview extends WebView {

    public TripWebview(Context context) {
        super(context);
        init();
    }

    public TripWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TripWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        }
    }
}
