/**
 * Stand-in for the app framework's FSharedPreferences: the application's own SharedPreferences
 * files (written from this module's calls).
 */
package com.taobao.trip.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class FSharedPreferences {

    /** The same file android.preference.PreferenceManager uses as the default one. */
    public static SharedPreferences getDefaultSharedPreferences() {
        Context context = StaticContext.context();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(String name) {
        return StaticContext.context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
