package com.ralrirex.game.sdk.connect;

import com.ralrirex.game.sdk.verify.TfzToken;

/**
 * Stand-in for the Tfz platform SDK (a sign-in and billing service, not rebuilt here): the
 * results that TfzPlatform reports to the game.
 */
public interface TfzSDKCallBack {
    void onInitResult(int code);

    void onLoginResult(TfzToken tokenInfo);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExit();
}
