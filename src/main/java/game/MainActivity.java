/*
 * Hosts the game. onCreate sets up a fullscreen window, publishes itself and shared helpers in
 * static fields that JSBridge reads, shows the splash, initializes PlatformSDK, then builds either
 * a WebView or a Laya engine with a page path taken from manifest meta-data. Lifecycle callbacks
 * go to the engine when one exists and to PlatformSDK. Static helpers read package, locale and
 * meta-data values for the CMD_Init reply.
 */
package game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import game.common.DeviceUuidFactory;
import game.common.NetWorkStateReceiver;

import java.util.Locale;

import layaair.LayaEngine;

import platform.PlatformSDK;

import x5.WebViewEngine;

public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    /**
     * Holds the most recently created instance and is replaced on each onCreate; onDestroy does
     * not clear it.
     */
    public static MainActivity context;
    public static DeviceUuidFactory deviceInfo;
    public static SplashDialog mSplashDialog;
    public NetWorkStateReceiver netReceiver;

    /**
     * From KitKat on, sticky immersive mode lets the bars appear only briefly after a swipe; older
     * versions fall back to low-profile flags.
     */
    public static void setHideVirtualKey(Window window) {
        int mSystemUiVisibility;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mSystemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            mSystemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        window.getDecorView().setSystemUiVisibility(mSystemUiVisibility);
    }

    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs right after super, before onCreate, so PlatformSDK sees the base context first.
        PlatformSDK.attachBaseContext(newBase);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PlatformSDK.onConfigurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.saved_InstanceState = savedInstanceState;

        // Assigned before DeviceUuidFactory, SplashDialog and getValue, which all go through this
        // instance.
        context = this;

        // requestFeature must precede any content, so window setup comes before the dialog and
        // engine are created.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        deviceInfo = new DeviceUuidFactory(context);

        netReceiver = new NetWorkStateReceiver(this);

        mSplashDialog = new SplashDialog(context);
        mSplashDialog.showSplash();

        // The flags are reapplied on every system UI visibility change, so bars that the system
        // reveals are hidden again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            public void onSystemUiVisibilityChange(int visibility) {
                setHideVirtualKey(getWindow());
            }
        });

        // The platform SDK is initialized before the engine is built.
        PlatformSDK.init();

        Log.e(TAG, "[tbs] 操作系统的架构：" + System.getProperty("os.arch") + " ABI:" + Build.CPU_ABI + "_" + Build.CPU_ABI2);
        boolean isMumu64 = false;
        // API 23 or lower with an x86_64 ABI forces WebViewEngine whatever engineType holds; for
        // example, API 23 with CPU_ABI x86_64 sets isMumu64 to true.
        if (Build.VERSION.SDK_INT <= 23 && ("x86_64".equals(Build.CPU_ABI2) || "x86_64".equals(Build.CPU_ABI))) {
            Log.d("【test】获取手机信息-->", "这个是MuMu android 6.0.1 64位模拟器");
            isMumu64 = true;
        }
        SharedPreferences setting = context.getSharedPreferences("game_Setting", Activity.MODE_PRIVATE);
        int engineType = setting.getInt("engineType", 0);
        // An engineType of 2 selects WebViewEngine with INDEX_PATH2; 0, 1 or any other value
        // selects LayaEngine with INDEX_PATH.
        if(engineType == 2 || isMumu64){
            engine = new WebViewEngine();
            ((WebViewEngine) engine).init(context, getValue("INDEX_PATH2"));
        }else{
            engine = new LayaEngine();
            ((LayaEngine) engine).init(context, getValue("INDEX_PATH"));
        }
    }


    /**
     * 获取客户端信息
     *
     * @Comment {pkgName}_{versionName}_{versionCode}
     */
    public static String getAppInfo() {
        // Package com.example.game with versionName 1.2.0 and versionCode 12 yields
        // com.example.game_1.2.0_12. A failed lookup returns an empty string.
        try {
            PackageManager pm = context.getPackageManager();
            String pkgName = context.getPackageName();
            String versionName = pm.getPackageInfo(pkgName, 0).versionName;
            int versionCode = pm.getPackageInfo(pkgName, 0).versionCode;
            return pkgName + "_" + versionName + "_" + versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取系统语言信息
     *
     * @Comment ISO 639两个或三个字母的语言简码。
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountryOrRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getValue(String metaname) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getString yields null for a missing or non-string entry. The getInt fallback then
            // gives the integer, or 0 when the key is absent, so a missing key returns "0". The
            // empty string is returned only when the package lookup fails.
            String value = ai.metaData.getString(metaname);
            if(value==null)value=String.valueOf(ai.metaData.getInt(metaname));
            Log.d(TAG, "获取metaData参数: key=" + metaname + " value=" + value);
            if (value != null) return value;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    protected void onDestroy() {
        super.onDestroy();
        // engine is checked because it is assigned only at the end of onCreate.
        if(engine!=null)engine.onDestroy();
        unregisterReceiver(netReceiver);
        PlatformSDK.onDestroy();
    }

    /**
     * The positive button kills the process through JSBridge.exit. The negative button has no
     * listener and simply closes the dialog.
     */
    private void showExitPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(PlatformSDK.dialog_title()));
        builder.setMessage(PlatformSDK.dialog_content());
        builder.setPositiveButton(PlatformSDK.dialog_true(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                JSBridge.exit();
            }
        });
        builder.setNegativeButton(PlatformSDK.dialog_cancel(), null);
        builder.show();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handling back at key-up and returning before super keeps the default back action from
        // finishing the activity; every press opens the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitPopup();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformSDK.onNewIntent(intent);
    }

    protected void onPause() {
        super.onPause();
        if(engine!=null)engine.onPause();
        PlatformSDK.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onRestart() {
        super.onRestart();
        PlatformSDK.onRestart();
    }

    protected void onResume() {
        super.onResume();
        if(engine!=null)engine.onResume();
        PlatformSDK.onResume();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PlatformSDK.onSaveInstanceState(outState);
    }

    protected void onStart() {
        super.onStart();
        PlatformSDK.onStart();
    }

    protected void onStop() {
        super.onStop();
        PlatformSDK.onStop();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d(TAG, "onTrimMemory：" + level);
        // JSBridge decides from the level whether to report to JS.
        JSBridge.onTrimMemory(level);
    }

    public Bundle saved_InstanceState;
    public BaseEngine engine;

    public static boolean isDebug(){
        if (context.getApplicationInfo() != null) {
            // True when the manifest marks the app debuggable.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return false;
    }


}
