/*
 * Robolectric tests that drive the app through JSBridge.dispatchMessage as the page script would,
 * then read the results from logs: the LayaRuntime tag holds the JS the engine was asked to run,
 * and the ThinkingAnalytics and Tfz tags hold analytics and platform calls. All tests share one
 * JVM, so a reset before each puts the static flags of JSBridge and PlatformSDK back to their
 * start values. Helpers start MainActivity and drain the main looper after each message, so posted
 * replies show up in the logs before the asserts read them.
 */
package game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.bugly.crashreport.CrashReport;

import java.time.Duration;

import layaair.LayaEngine;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import platform.PlatformSDK;
import platform.adSDK.RewardVideoActivity;
import x5.WebViewEngine;

/** The jobs, sent as the page script sends them, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {

    @BeforeClass
    public static void keepBuglyOnLoopback() {
        // Crash uploads go to a local address for the whole class, so no test run reports outside
        // the machine.
        CrashReport.setServerUrl("http://127.0.0.1:9/");
    }

    /** Statics outlive a test here; a new process starts them at these values. */
    @Before
    public void newProcess() {
        // These fields are set by name through reflection, so renaming any of them breaks this
        // setup at run time rather than at compile time.
        ReflectionHelpers.setStaticField(JSBridge.class, "isinit", false);
        ReflectionHelpers.setStaticField(JSBridge.class, "retryCount", 0);
        ReflectionHelpers.setStaticField(PlatformSDK.class, "hasSDKInit", false);
        ReflectionHelpers.setStaticField(PlatformSDK.class, "isLogouting", false);
        ReflectionHelpers.setStaticField(PlatformSDK.class, "loginJson", null);
        ReflectionHelpers.setStaticField(PlatformSDK.class, "shushu", null);
    }

    private static MainActivity start() {
        // setup() drives create, start and resume, so the splash and the engine exist when this
        // returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void send(int cmd, String json) {
        JSBridge.dispatchMessage(cmd, json);
        // idle() runs only work already due on the main looper; delayed work needs idleFor, as the
        // splash tests use.
        shadowOf(getMainLooper()).idle();
    }

    /** Everything a tag logged; for LayaRuntime, the JS that the engine was asked to run. */
    private static String log(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) all.append(item.msg).append('\n');
        return all.toString();
    }

    private static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so pieces minus one is the hit count: "a.b."
        // split on "." gives 3 pieces, 2 hits. quote makes the part literal rather than a regex.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void startShowsSplashInitsPlatformAndPicksEngine() {
        MainActivity first = start();
        assertTrue(MainActivity.mSplashDialog.isShowing());
        // The launch event is tracked during start, before the script has sent anything.
        assertTrue(log("ThinkingAnalytics").contains("event=custom_event_launch"));
        assertTrue(first.engine instanceof LayaEngine);
        assertTrue(log("LayaRuntime").contains("start http://localhost:8080/index.js"));

        // The engine type is saved and read at the next start, so only the second activity uses
        // WebViewEngine.
        JSBridge.setEngineType(2);
        MainActivity second = start();
        assertTrue(second.engine instanceof WebViewEngine);
        // The WebView is the first child of the content frame because WebViewEngine.init passes it
        // to setContentView.
        WebView page = (WebView) ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost:8080/index.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void applicationProxyStoresChannelAndStartsAdSdk() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // No activity is started: application start alone has to store the channel; contains
        // checks only the key, so an empty channel from HumeSDK still passes.
        assertTrue(app.getSharedPreferences("tfz_sp", Context.MODE_PRIVATE).contains("TOUTIAO_CHANNEL"));
        // Matched on a fixed text that PlatformSDK logs while the application starts.
        assertTrue(log("PlatformSDK").contains("穿山甲的sdk版本"));
    }

    @Test
    public void initSendsInfoAndOpensNetworkMessages() {
        MainActivity activity = start();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // A network change before CMD_Init must not reach the script: no event 3 appears.
        activity.sendBroadcast(change);
        shadowOf(getMainLooper()).idle();
        assertFalse(log("LayaRuntime").contains("onPlatformBackEvent(3,"));

        send(Command.CMD_Init, "");
        String js = log("LayaRuntime");
        assertTrue(js.contains("onPlatformBackEvent(101,"));
        // The reply JSON is embedded as a quoted JS string, so its quotes show up escaped in the
        // logged JS.
        assertTrue(js.contains("\\\"dev_id\\\"") && js.contains("\\\"engine\\\":\\\"LayaEngine\\\""));

        activity.sendBroadcast(change);
        shadowOf(getMainLooper()).idle();
        // After init the same broadcast does reach the script; the expected true relies on
        // Robolectric's default active network being connected.
        assertTrue(log("LayaRuntime").contains("onPlatformBackEvent(3,\"{\\\"isConnected\\\":true"));
    }

    @Test
    public void hideBackgroundWaitsThreeSecondsThenFades() {
        start();
        send(Command.CMD_HideBackground, "");
        // idleFor moves the fake clock: the splash must still show at 2 s and be gone by 4 s,
        // bracketing the three-second wait.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(MainActivity.mSplashDialog.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void restartShowsSplashAndReloads() {
        start();
        send(Command.CMD_HideBackground, "");
        // The splash is hidden first, so the assert below proves CMD_UpdateClient shows it again
        // along with a page reload.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        send(Command.CMD_UpdateClient, "");
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertTrue(log("LayaRuntime").contains("window.location.reload();"));
    }

    @Test
    public void exitAndConfirmedBackKillTheProcess() {
        MainActivity activity = start();
        send(Command.CMD_Exit, "");
        // ShadowProcess records the kill instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Clearing the record makes the back-key check start from not killed.
        ShadowProcess.reset();
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back alone only opens a confirm dialog; the process is killed only after its positive
        // button.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void loginSendsTokenAndLogsInAnalytics() {
        start();
        send(Command.CMD_Login, "");
        String js = log("LayaRuntime");
        // Event 201 carries a union id starting "local-", a token and a timestamp.
        assertTrue(js.contains("onPlatformBackEvent(201,\"{\\\"union\\\":\\\"local-"));
        assertTrue(js.contains("\\\"token\\\":") && js.contains("\\\"timestamp\\\":"));
        // The analytics login is checked through the next tracked event, which the analytics stub
        // logs with its account id.
        send(Command.CMD_CustomReport, "{\"event_name\":\"after_login\"}");
        assertTrue(log("ThinkingAnalytics").contains("account=local-"));
    }

    @Test
    public void loginAfterLogoutReloadsAndIsHandedOverOnceOn102() {
        start();
        send(Command.CMD_Logout, "");
        send(Command.CMD_Login, "");
        // After a logout, login reloads the page and sends 201 once; the first CMD_HideBackground
        // after that sends it again for the reloaded page, and a later one does not.
        assertTrue(log("LayaRuntime").contains("window.location.reload();"));
        assertEquals(1, count(log("LayaRuntime"), "onPlatformBackEvent(201,"));
        send(Command.CMD_HideBackground, "");
        assertEquals(2, count(log("LayaRuntime"), "onPlatformBackEvent(201,"));
        send(Command.CMD_HideBackground, "");
        assertEquals(2, count(log("LayaRuntime"), "onPlatformBackEvent(201,"));
    }

    @Test
    public void payBuildsTheOrderFromTheScriptAndStaysUnpaid() {
        start();
        // Script fields map onto the order: order_id to extension, pid to productId, lv to
        // roleLevel, and vip gains a prefix, so "5" becomes vip5.
        send(Command.CMD_Pay, "{\"order_id\":\"o1\",\"price\":\"6\",\"pid\":\"p1\",\"lv\":3,\"vip\":\"5\"}");
        String order = log("Tfz");
        assertTrue(order.contains("extension=o1, price=6, productId=p1"));
        assertTrue(order.contains("roleLevel=3, vip=vip5") && order.contains("-> unpaid"));
    }

    @Test
    public void rewardedAdGives302AndAFailedLoadGives303() {
        MainActivity activity = start();
        send(Command.CMD_PlayAd, "");
        // Robolectric only records started activities, so the test builds RewardVideoActivity from
        // the intent itself.
        Intent ad = shadowOf(activity).getNextStartedActivity();
        // With the stub ad SDK the ad shows, verifies and closes during setup, so a verified close
        // gives event 302.
        Robolectric.buildActivity(RewardVideoActivity.class, ad).setup();
        assertTrue(log("LayaRuntime").contains("onPlatformBackEvent(302)"));

        // An empty vertical unit id makes the stub's load fail, giving event 303 and finishing the
        // activity.
        ad.putExtra("vertical_adUnitId", "");
        RewardVideoActivity failed = Robolectric.buildActivity(RewardVideoActivity.class, ad).setup().get();
        assertTrue(log("LayaRuntime").contains("onPlatformBackEvent(303)"));
        assertTrue(failed.isFinishing());
    }

    @Test
    public void customReportTracksRegion3OnlyAfterInit() {
        // Sent before any activity exists, this event must be dropped, not held until init.
        send(Command.CMD_CustomReport, "{\"event_name\":\"early\"}");
        start();
        send(Command.CMD_CustomReport, "{\"event_name\":\"shop_open\",\"x\":1}");
        String tracked = log("ThinkingAnalytics");
        assertFalse(tracked.contains("event=early"));
        // Only regionid 3 is tracked; the script's own properties, such as x, are not passed on.
        assertTrue(tracked.contains("event=shop_open properties={\"regionid\":3}"));
    }

    @Test
    public void detailReportGoesToTfzOnlyWith350() {
        start();
        // Without 350 in platformTypes nothing reaches Tfz.
        send(Command.CMD_DetailReport, "{\"platformTypes\":\"100\",\"event_name\":\"level_up\"}");
        assertFalse(log("Tfz").contains("extend data"));
        // enter_game becomes dataType 3, and roleCreateTime 1999 becomes 1: the value is divided
        // by 1000 with integer truncation.
        send(Command.CMD_DetailReport, "{\"platformTypes\":\"100,350\",\"event_name\":\"enter_game\",\"roleCreateTime\":1999}");
        assertTrue(log("Tfz").contains("extend data {dataType=3,"));
        assertTrue(log("Tfz").contains("roleCreateTime=1,"));
        // 1765000000000 / 1000 = 1765000000, which fits the int setter; level_up reaches Tfz when
        // 350 is listed alone.
        send(Command.CMD_DetailReport, "{\"platformTypes\":\"350\",\"event_name\":\"level_up\",\"roleCreateTime\":1765000000000}");
        assertTrue(log("Tfz").contains("roleCreateTime=1765000000,"));
    }

    @Test
    public void crashReportTagsAndUserId() {
        MainActivity activity = start();
        // setBuglyTag is called directly, not through a message.
        JSBridge.setBuglyTag("server", "s1");
        assertEquals("s1", CrashReport.getUserData(activity.getApplicationContext(), "server"));
        send(Command.CMD_BuglyUserID, "{\"userID\":\"u9\"}");
        assertEquals("u9", CrashReport.getUserId());
        // A message without userID leaves the previous user id in place.
        send(Command.CMD_BuglyUserID, "{}");
        assertEquals("u9", CrashReport.getUserId());
    }

    @Test
    public void memoryWarningOnlyFromCriticalLevel() {
        MainActivity activity = start();
        // RUNNING_LOW (10) sends nothing; RUNNING_CRITICAL (15) sends event 401 carrying that
        // level.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertFalse(log("LayaRuntime").contains("onPlatformBackEvent(401,"));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertTrue(log("LayaRuntime").contains("onPlatformBackEvent(401,\"{\\\"level\\\":15,"));
    }

    @Test
    public void debugTurnsOnEngineDebugging() {
        start();
        // With LayaEngine, CMD_Debug reaches the runtime's setDebug(true), which logs "debug
        // true".
        send(Command.CMD_Debug, "");
        assertTrue(log("LayaRuntime").contains("debug true"));
    }

    @Test
    public void layaInitErrorReloadsThreeTimesThenAlerts() {
        MainActivity activity = start();
        // Each of the four inits is expected to report an init error; with retryCount reset before
        // the test, the first three errors reload the page and the fourth alerts.
        for (int i = 0; i < 4; i++) {
            ((LayaEngine) activity.engine).init(activity, "");
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(3, count(log("LayaRuntime"), "window.location.reload();"));
        assertEquals(1, count(log("LayaRuntime"), "alert('Init Error!');"));
    }

    @Test
    public void badMessagesAreDropped() {
        start();
        // Malformed JSON and a silent value that is not a boolean must both be dropped without a
        // 201 reply.
        send(Command.CMD_Login, "not json");
        send(Command.CMD_Login, "{\"silent\":\"maybe\"}");
        assertFalse(log("LayaRuntime").contains("onPlatformBackEvent(201,"));
    }
}
