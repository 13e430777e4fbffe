package com.ralrirex.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.utils.LogUtil;

import java.util.UUID;

/**
 * Stand-in for the Tfz login and payment platform (a sign-in and billing service, not rebuilt
 * here). Init succeeds; login signs in a local account made at the call; logout reports a
 * logout; every order stays unpaid; role reports are logged; lifecycle calls do nothing.
 */
public class TfzPlatform {
    public static final int INIT_SUCCESS = 1;
    public static final int LOGOUT_SUCCESS = 1;
    public static final int PAY_UNPAID = -1;
    private static final TfzPlatform instance = new TfzPlatform();
    private TfzSDKCallBack callBack;

    public static TfzPlatform getInstance() {
        return instance;
    }

    public void tfzInitSDK(Activity activity, Bundle savedInstanceState, TfzSDKCallBack callBack) {
        TfzSDK.getInstance().setContext(activity);
        this.callBack = callBack;
        callBack.onInitResult(INIT_SUCCESS);
    }

    public void tfzLogin(Activity activity) {
        String token = UUID.randomUUID().toString();
        String userID = "local-" + token.substring(0, 8);
        LogUtil.i("login " + userID);
        callBack.onLoginResult(new TfzToken(true, userID, token, System.currentTimeMillis() / 1000));
    }

    public void tfzLogout(Activity activity) {
        LogUtil.i("logout");
        callBack.onLogoutResult(LOGOUT_SUCCESS);
    }

    public void tfzPay(Activity activity, TfzPayParams params) {
        LogUtil.i("pay " + params + " -> unpaid");
        callBack.onPayResult(PAY_UNPAID);
    }

    public void tfzSubmitExtendData(Activity activity, TfzUserExtraData data) {
        LogUtil.i("extend data " + data);
    }

    public void tfzattachBaseContext(Context base) {}

    public void tfzOnRestart() {}

    public void tfzOnStart() {}

    public void tfzOnResume() {}

    public void tfzOnPause() {}

    public void tfzOnStop() {}

    public void tfzOnDestroy() {}

    public void tfzOnActivityResult(int requestCode, int resultCode, Intent data) {}

    public void tfzOnConfigurationChanged(Configuration newConfig) {}

    public void tfzOnSaveInstanceState(Bundle outState) {}

    public void tfzOnNewIntent(Intent intent) {}

    public void tfzOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
