/*
 * After each step the fake clock advances four seconds and any activities the app started are
 * built in turn, so delayed work and ad screens finish before the next step. Splash state is
 * printed after every step, and whether the process was killed at the end.
 */
package game;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.KeyEvent;

import com.tencent.bugly.crashreport.CrashReport;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/**
 * Launcher, not a test: plays the host's part. It starts MainActivity with the app's log on
 * standard output, then, for each "cmd" or "cmd:json" of -Dcalls (separated by ';'), calls
 * JSBridge.dispatchMessage as the page script would, lets the clock run and starts any activity
 * that the app asked for. The host's own events: "back" (pressed, then confirmed), "trim:level",
 * "network". -DengineType=2 stands for the value that setEngineType saved on an earlier start.
 * Run: mvn -q test -Dtest=Start -Dcalls='101;201'
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @BeforeClass
    public static void beforeTheApp() {
        // Set before the app starts, so startup logging goes to standard output as well.
        ShadowLog.stream = System.out;
        CrashReport.setServerUrl("http://127.0.0.1:9/");
    }

    @Test
    public void start() throws Exception {
        // The engine type is written before the activity is built, since the engine is picked at
        // start; Integer.getInteger gives null for a non-number, and unboxing that throws.
        if (System.getProperty("engineType") != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("game_Setting", Context.MODE_PRIVATE).edit()
                    .putInt("engineType", Integer.getInteger("engineType")).commit();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("splash showing: " + MainActivity.mSplashDialog.isShowing());
        // Empty pieces, such as after a trailing ';', are skipped.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.trim().isEmpty()) continue;
            // Splits at the first colon only, so JSON keeps its own colons: 301:{"a":1} gives name
            // 301 and arg {"a":1}; only the name is trimmed.
            int colon = call.indexOf(':');
            String name = (colon < 0 ? call : call.substring(0, colon)).trim();
            String arg = colon < 0 ? "" : call.substring(colon + 1);
            if (name.equals("back")) {
                activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                // The confirm dialog is clicked at once, so "back" here means leaving the game.
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else if (name.equals("trim")) {
                activity.onTrimMemory(Integer.parseInt(arg.trim()));
            } else if (name.equals("network")) {
                activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            } else {
                // Any other name has to be a command number; anything else throws
                // NumberFormatException and ends the run.
                JSBridge.dispatchMessage(Integer.parseInt(name), arg);
            }
            // Four seconds covers the three-second splash fade.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next;
            // Loops because a built activity may start another; each one is created from the class
            // name in its component.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                shadowOf(getMainLooper()).idle();
            }
            System.out.println("splash showing: " + MainActivity.mSplashDialog.isShowing());
        }
        System.out.println("process killed: " + ShadowProcess.wasKilled(Process.myPid()));
    }
}
