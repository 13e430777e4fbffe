package com.ralrirex.mobile.utils;

import android.util.Log;

/** Stand-in for the Tfz platform SDK's logger (a sign-in and billing service, not rebuilt here). */
public class LogUtil {
    public static void i(String msg) {
        Log.i("Tfz", msg);
    }
}
