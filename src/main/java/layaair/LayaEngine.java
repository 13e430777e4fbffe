/*
 * Builds a LayaRuntime on the given activity, makes its view the content view and starts it on the
 * URL; the other calls forward to that runtime.
 */
package layaair;

import android.app.Activity;
import android.content.Context;

import game.BaseEngine;
import game.Global;
import game.JSBridge;

import layaair.runtime.LayaRuntime;

/**
 * Runs the game's page script in the LayaAir runtime.
 */
public class LayaEngine extends BaseEngine {
    /**
     * Null until init runs; every other method dereferences it, so init has to come first.
     */
    private LayaRuntime runtime;

    public void init(Context context, String url) {
        Global.engin = "LayaEngine";
        // The context has to be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        runtime = new LayaRuntime(activity, new Runnable() {
            public void run() {
                JSBridge.onLayaInitError();
            }
        });
        activity.setContentView(runtime.getView());
        runtime.start(url);
    }

    public void RunJS(String js) {
        runtime.runJS(js);
    }

    public void debug() {
        runtime.setDebug(true);
    }

    public void onPause() {
        runtime.onPause();
    }

    public void onResume() {
        runtime.onResume();
    }

    public void onDestroy() {
        runtime.onDestroy();
    }
}
