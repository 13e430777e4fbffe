/*
 * Has to run before any RewardVideoActivity is created, because its onCreate calls the stored
 * manager without a null check; adAppId gives a string resource id.
 */
package platform.adSDK;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import platform.PlatformSDK;

/**
 * Starts the ad SDK with the app id that PlatformSDK.adAppId names and hands it to
 * RewardVideoActivity.
 */
public class GMAdManagerHolder {

    public static void init(Context context) {
        RewardVideoActivity.adManager = TTAdSdk.init(context, context.getString(PlatformSDK.adAppId()));
    }
}
