/*
 * Registers the application-level callbacks for the game SDK. When the proxied application is
 * created, it reads the channel through HumeSDK and stores it in shared preferences under
 * TOUTIAO_CHANNEL, and only then initializes PlatformSDK. The attach-context and configuration
 * hooks do nothing.
 */
package com.ralrirex.toutiao;

import android.content.Context;
import android.content.res.Configuration;

import com.bytedance.hume.readapk.HumeSDK;
import com.ralrirex.game.sdk.TfzApplicationListener;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import platform.PlatformSDK;

public class ApplicationListener implements TfzApplicationListener {
    @Override
    public void onProxyCreate() {
        LogUtil.i("ApplicationListener");
        // The channel is persisted before PlatformSDK.initSDK runs, so the stored value is already
        // in place while initialization happens.
        String ch = HumeSDK.getChannel(TfzSDK.getInstance().getApplication());
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("TOUTIAO_CHANNEL", ch);
        LogUtil.i("TOUTIAO_CHANNEL " + ch);
        PlatformSDK.initSDK(TfzSDK.getInstance().getApplication());
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }
}
