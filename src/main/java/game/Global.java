/*
 * Static holders for values read when describing the runtime: an engine name that stays "" until
 * an engine's init sets it, and a lookup of the system WebView's version.
 */
package game;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

public class Global {
    /** Name of the engine in use, set by the engine's init and sent to the script with CMD_Init. */
    public static String engin = "";

    /**
     * Chromium version of the system WebView, taken from the WebView package's versionName; ""
     * when there is none. Before Android 8 the system can't name its WebView package, so the
     * usual one is asked for.
     */
    public static String getChromiumVer(Context context) {
        try {
            // getCurrentWebViewPackage can return null, which the return below turns into ""; on
            // older releases a missing package throws NameNotFoundException instead and is caught
            // below.
            PackageInfo info = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WebView.getCurrentWebViewPackage()
                    : context.getPackageManager().getPackageInfo("com.google.android.webview", 0);
            return info != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
