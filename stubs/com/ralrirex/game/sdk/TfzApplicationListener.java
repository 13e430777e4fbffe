package com.ralrirex.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Stand-in for the Tfz platform SDK (a sign-in and billing service, not rebuilt here): the hooks
 * that TfzProxyApplication calls on the listener class its meta-data names.
 */
public interface TfzApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);
}
