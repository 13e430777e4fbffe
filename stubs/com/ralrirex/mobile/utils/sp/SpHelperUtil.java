package com.ralrirex.mobile.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Tfz platform SDK's preferences helper (a sign-in and billing service, not
 * rebuilt here): it writes to the shared preferences file "tfz_sp".
 */
public class SpHelperUtil {
    private final SharedPreferences prefs;

    private SpHelperUtil(Context context) {
        prefs = context.getSharedPreferences("tfz_sp", Context.MODE_PRIVATE);
    }

    public static SpHelperUtil getInstance(Context context) {
        return new SpHelperUtil(context);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
