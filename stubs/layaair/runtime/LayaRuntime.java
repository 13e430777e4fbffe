package layaair.runtime;

import android.app.Activity;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the LayaAir runtime (the game engine itself, not rebuilt here). It shows a plain
 * view and logs each JS string it is given, running none. Starting an empty URL reports an init
 * failure to the listener.
 */
public class LayaRuntime {
    private static final String TAG = "LayaRuntime";
    private final View view;
    private final Runnable onInitError;

    public LayaRuntime(Activity activity, Runnable onInitError) {
        this.view = new View(activity);
        this.onInitError = onInitError;
    }

    public View getView() {
        return view;
    }

    public void start(String url) {
        Log.i(TAG, "start " + url);
        if (url == null || url.isEmpty()) {
            onInitError.run();
        }
    }

    public void runJS(String js) {
        Log.i(TAG, "runJS " + js);
    }

    public void setDebug(boolean on) {
        Log.i(TAG, "debug " + on);
    }

    public void onPause() {
        Log.i(TAG, "pause");
    }

    public void onResume() {
        Log.i(TAG, "resume");
    }

    public void onDestroy() {
        Log.i(TAG, "destroy");
    }
}
