/*
 * Abstract engine contract: run a script string, switch on debugging, and follow the activity
 * through pause, resume and destroy.
 */
package game;

/**
 * The engine that MainActivity holds: LayaEngine or WebViewEngine. JSBridge runs its replies to
 * the script through RunJS.
 */
public abstract class BaseEngine {

    public abstract void RunJS(String js);

    /** Turns the engine's debugging on (CMD_Debug). */
    public abstract void debug();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();
}
