/*
 * Picks a vertical or horizontal unit id from the intent, asks the shared manager to load it, and
 * shows the ad when it loads. Each outcome ends in one closeAdVideo call and finish: false after a
 * load error, or the verified flag once the ad closes. The activity sets no layout of its own.
 */
package platform.adSDK;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import platform.PlatformSDK;

/**
 * Loads and shows the rewarded video whose unit id the intent gives, then reports to
 * PlatformSDK.closeAdVideo whether the reward was verified.
 */
public class RewardVideoActivity extends Activity {
    private static final String TAG = "RewardVideoActivity";
    /** Set by GMAdManagerHolder.init once the ad SDK has started. */
    public static TTAdManager adManager;
    /**
     * Stays false unless onRewardVerify reports true before the close, so a close without
     * verification reports false.
     */
    private boolean rewardVerified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isVertical defaults to true, so an intent without it uses vertical_adUnitId; a missing
        // unit extra gives a null unit id.
        String unitId = getIntent().getBooleanExtra("isVertical", true)
                ? getIntent().getStringExtra("vertical_adUnitId")
                : getIntent().getStringExtra("horizontal_adUnitId");
        // adManager is static and set only by GMAdManagerHolder.init; if that has not run yet,
        // this line throws NullPointerException.
        adManager.loadRewardVideoAd(unitId, new TTRewardVideoAd.LoadListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load failed: " + code + " " + message);
                PlatformSDK.closeAdVideo(false);
                finish();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.showRewardVideoAd(RewardVideoActivity.this, new TTRewardVideoAd.InteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onRewardVerify(boolean verified) {
                        // Each report overwrites the last, so the latest value before onAdClose is
                        // what gets passed on.
                        rewardVerified = verified;
                    }

                    @Override
                    public void onAdClose() {
                        PlatformSDK.closeAdVideo(rewardVerified);
                        finish();
                    }
                });
            }
        });
    }
}
