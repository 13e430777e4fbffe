package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's manager (an ad service, not rebuilt here). A load before the SDK is
 * started, or for an empty unit id, fails through the listener; any other load gives an ad.
 */
public class TTAdManager {
    String appId;

    /**
     * A fixed text in this stub; the real ad SDK manager returns its own version string.
     */
    public String getSDKVersion() {
        return "stand-in";
    }

    public void loadRewardVideoAd(String unitId, TTRewardVideoAd.LoadListener listener) {
        if (appId == null || appId.isEmpty()) {
            listener.onError(-1, "ad SDK not started");
        } else if (unitId == null || unitId.isEmpty()) {
            listener.onError(-2, "empty unit id");
        } else {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
        }
    }
}
