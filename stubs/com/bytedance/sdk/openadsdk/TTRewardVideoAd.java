package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Stand-in for a loaded rewarded video (an ad service, not rebuilt here): shown, it plays
 * nothing and reports shown, reward verified and closed.
 */
public class TTRewardVideoAd {

    public interface LoadListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface InteractionListener {
        void onAdShow();

        void onRewardVerify(boolean verified);

        void onAdClose();
    }

    public void showRewardVideoAd(Activity activity, InteractionListener listener) {
        listener.onAdShow();
        listener.onRewardVerify(true);
        listener.onAdClose();
    }
}
