package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Small replacement for ThinkingData analytics: one instance per app id; events are logged with
 * their account id. It sends nothing, since its receiver can't be had here.
 */
public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalytics";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    private final String appId;
    private String accountId;

    private ThinkingAnalyticsSDK(String appId) {
        this.appId = appId;
    }

    /**
     * serverUrl is ignored in this stub, unlike the ThinkingData SDK, which sends tracked events
     * to that server.
     */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK instance = instances.get(appId);
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK(appId);
            instances.put(appId, instance);
        }
        return instance;
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void track(String eventName, JSONObject properties) {
        Log.i(TAG, "track app=" + appId + " account=" + accountId + " event=" + eventName + " properties=" + properties);
    }
}
