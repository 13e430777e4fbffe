package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point (an ad service, not rebuilt here): starting it records
 * the app id, so that rewarded videos can be loaded.
 */
public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager init(Context context, String appId) {
        manager.appId = appId;
        return manager;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
