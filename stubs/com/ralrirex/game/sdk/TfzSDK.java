package com.ralrirex.game.sdk;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the Tfz platform SDK (a sign-in and billing service, not rebuilt here): the
 * application that the proxy keeps and the activity given at init.
 */
public class TfzSDK {
    private static final TfzSDK instance = new TfzSDK();
    Application application;
    private Activity context;

    public static TfzSDK getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }
}
