/**
 * Stand-in for the preferences library's SharedPreferencesUtils: the framework's private
 * SharedPreferences file of that name (written from this module's calls).
 */
package com.alibaba.android.newsharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
