/*
 * Turns each connectivity broadcast into a small JSON report of whether a network is up and its
 * type name, and passes it to JSBridge.callJs. The constructor registers the receiver itself, so
 * creating one starts delivery at once.
 */
package game.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import game.Command;
import game.JSBridge;
import game.MainActivity;

/**
 * Registers itself with the activity for connectivity changes and passes each one to the script
 * as CMD_Netwrok. MainActivity.onDestroy unregisters it.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    public NetWorkStateReceiver(MainActivity activity) {
        activity.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active; both fields below fall back then, giving
        // isConnected false and type "NONE".
        NetworkInfo info = cm.getActiveNetworkInfo();
        try {
            JSONObject json = new JSONObject();
            json.put("isConnected", info != null && info.isConnected());
            json.put("type", info != null ? info.getTypeName() : "NONE");
            JSBridge.callJs(Command.CMD_Netwrok, json);
        } catch (JSONException e) {
            // A failed put only prints the trace; the script gets no message for that change.
            e.printStackTrace();
        }
    }
}
