/**
 * Stand-in for the app framework's StatusBarUtils: pages here are not drawn under the status bar
 * (no immersive mode); the rest works on the window (written from this module's calls).
 */
package com.taobao.trip.common.app.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    public static boolean immersiveEnable() {
        return false;
    }

    /** The framework's status bar height, 0 when it has none. */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideStatusBar(Window window) {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Dark mode: dark status bar icons on a light bar. */
    public static void setDarkMode(Window window, boolean darkMode) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
