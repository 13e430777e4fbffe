/*
 * Inflates the layout PlatformSDK.main_webview() names as a WebView, makes it the content view,
 * enables JavaScript, attaches a new JSBridge and loads the URL; the remaining calls forward to
 * that view.
 */
package x5;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebView;

import game.BaseEngine;
import game.Global;
import game.JSBridge;

import platform.PlatformSDK;

/**
 * Runs the game's page in the system WebView; the page reaches JSBridge as window.JSBridge.
 */
public class WebViewEngine extends BaseEngine {
    private WebView webView;

    public void init(Context context, String url) {
        Global.engin = "WebViewEngine";
        Activity activity = (Activity) context;
        webView = (WebView) LayoutInflater.from(context).inflate(PlatformSDK.main_webview(), null);
        activity.setContentView(webView);
        // JavaScript and the bridge are set before loadUrl, because an added interface only
        // appears in pages loaded after it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JSBridge(), "JSBridge");
        webView.loadUrl(url);
    }

    public void RunJS(String js) {
        // The result callback is null, so the script's return value is dropped; evaluateJavascript
        // has to be called on the UI thread.
        webView.evaluateJavascript(js, null);
    }

    public void debug() {
        // This is a static switch: it turns on remote debugging for every WebView in the process,
        // not just this one.
        WebView.setWebContentsDebuggingEnabled(true);
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onDestroy() {
        // A destroyed WebView must not be used again, so no RunJS or other call should follow
        // this.
        webView.destroy();
    }
}
