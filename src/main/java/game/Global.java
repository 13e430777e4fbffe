package game;

import android.content.Context;
import android.content.pm.PackageManager;

public class Global {
    /** Name of the engine in use, set by the engine's init and sent to the script with CMD_Init. */
    public static String engin = "";

    /**
     * Chromium version of the system WebView, taken from the WebView package's versionName; ""
     * when there is none.
     */
    public static String getChromiumVer(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.google.android.webview", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
