package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * Stand-in for HumeSDK, which reads the channel that the ad platform's packaging writes into the
 * APK. There is no such APK here: the channel comes from the system property hume.channel, ""
 * when it is unset.
 */
public class HumeSDK {

    public static String getChannel(Context context) {
        return System.getProperty("hume.channel", "");
    }
}
