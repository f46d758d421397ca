/** Stand-in for the theme manager's ThemeUpdateCallback: told when the app theme changes (written from this module's calls). */
package com.zenvelix.thememanager;

public interface ThemeUpdateCallback {
    void onThemeUpdate();
}
