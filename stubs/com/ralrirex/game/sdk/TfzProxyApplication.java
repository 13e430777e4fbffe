package com.ralrirex.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

/**
 * Stand-in for the Tfz platform SDK's application proxy (a sign-in and billing service, not
 * rebuilt here). It keeps the application for TfzSDK and calls the TfzApplicationListener that
 * the meta-data TFZ_APPLICATION_LISTENER names, hook by hook.
 */
public class TfzProxyApplication extends Application {
    private TfzApplicationListener listener;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        TfzSDK.getInstance().application = this;
        try {
            String name = base.getPackageManager().getApplicationInfo(base.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("TFZ_APPLICATION_LISTENER");
            listener = (TfzApplicationListener) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("no TFZ_APPLICATION_LISTENER", e);
        }
        listener.onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        listener.onProxyCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        listener.onProxyConfigurationChanged(newConfig);
    }
}
