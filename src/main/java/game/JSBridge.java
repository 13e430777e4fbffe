/*
 * Connects the game's JavaScript with native code. JS calls the @JavascriptInterface methods, and
 * dispatchMessage parses the JSON text and posts it to a main-thread handler. There, execute
 * routes each command code to local actions or PlatformSDK, then passes it on to
 * PlatformSDK.execute as well. Native results go back through callJs, which evaluates a guarded
 * PlatformJava.onPlatformBackEvent call in the engine of MainActivity.context. The static isinit
 * flag, set by CMD_Init, gates network events, and retryCount limits reloads after engine init
 * errors.
 */
package game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import platform.PlatformSDK;

public class JSBridge {

	/**
	 * Bound to the main looper, so work posted here runs on the UI thread whichever thread the JS
	 * call arrived on.
	 */
	public static Handler m_Handler = new Handler(Looper.getMainLooper());
	public static String TAG = "JSBridge";

	/**
	 * Becomes true on the first CMD_Init and is never reset here. Until then, callJs drops
	 * CMD_Netwrok messages.
	 */
	private static boolean isinit = false;

	/**
	 * Counts reloads triggered by onLayaInitError for the life of the process. It is static and is
	 * not reset after a successful start.
	 */
	private static Integer retryCount = 0;

	/**
	 * Sends a bare command code. The hasOwnProperty guard keeps the script from throwing when
	 * PlatformJava is not defined yet, and nothing is sent while the activity or engine is null.
	 */
	public static void callJs(int cmd) {
		if (MainActivity.context != null && MainActivity.context.engine != null) {
			MainActivity.context.engine.RunJS("if(this.hasOwnProperty('PlatformJava'))PlatformJava.onPlatformBackEvent(" + cmd + ")");
		}
	}

	public static void callJs(int cmd, JSONObject message) {
		// Network-state messages that arrive before init are discarded rather than queued, so JS
		// only learns of changes that happen after it initialized.
		if(cmd==Command.CMD_Netwrok && !isinit)return;
		Log.d(TAG, "callJs>>>cmd=" + cmd + "; message=" + message);
		// Because the message is quoted, the JS handler receives a string it must parse itself; a
		// null message arrives as the text null.
		if (MainActivity.context != null && MainActivity.context.engine != null) {
			// the message is passed as an escaped JS string literal
			MainActivity.context.engine.RunJS("if(this.hasOwnProperty('PlatformJava'))PlatformJava.onPlatformBackEvent(" + cmd +","+JSONObject.quote(String.valueOf(message))+")");
		}
	}

	@JavascriptInterface
	public static void dispatchMessage(final int cmd, final String message) {
		Log.d(TAG, "dispatchMessage>>>cmd=" + cmd + "; message=" + message);
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// An empty string becomes an empty object. Malformed JSON is only printed, and
					// that command is dropped entirely.
					if(message.isEmpty()){
						execute(cmd, new JSONObject());
					}else{
						execute(cmd, new JSONObject(message));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The switch does local handling first, then PlatformSDK.execute receives the code as well,
	 * including codes the switch already handled and codes it does not know. For example, CMD_Pay
	 * (205) runs PlatformSDK.pay(data) and then PlatformSDK.execute(205, data).
	 */
	private static void execute(int cmd, JSONObject data) throws JSONException {
		Log.d(TAG, "execute>>>cmd=" + cmd + " data:" + data);
		switch (cmd) {
			case Command.CMD_Restart:
			case Command.CMD_UpdateClient:
				reload();
				break;
			case Command.CMD_Exit:
				exit();
				break;
			case Command.CMD_Init:
				init(data);
				break;
			case Command.CMD_HideBackground:
				hideSplash();
				break;
			case Command.CMD_Login:
				// Silent login happens only when the key exists and is true; {"silent":false} or a
				// missing key means a normal login. A non-boolean value makes getBoolean throw
				// JSONException, which reaches dispatchMessage's catch and skips
				// PlatformSDK.execute.
				if (data != null && data.has("silent") && data.getBoolean("silent")) {
					PlatformSDK.login(true);
				} else {
					PlatformSDK.login(false);
				}
				break;
			case Command.CMD_Logout:
				PlatformSDK.logout();
				break;
			case Command.CMD_Pay:
				PlatformSDK.pay(data);
				break;
			case Command.CMD_Game:
				PlatformSDK.onGame();
				break;
			case Command.CMD_Debug:
				if (MainActivity.context != null && MainActivity.context.engine != null) {
					MainActivity.context.engine.debug();
				}
				break;
			case Command.CMD_CommonReport:
				PlatformSDK.commonReport(data);
				break;
			case Command.CMD_CustomReport:
				// The custom and detail reports catch every exception, so a failure there still
				// lets the command reach PlatformSDK.execute.
				try{
					PlatformSDK.customReport(data);
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case Command.CMD_DetailReport:
				try{
					PlatformSDK.detailReport(data);
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
		}
		PlatformSDK.execute(cmd, data);
	}

	public static void exit() {
		// Kills the process outright; the activity is not finished and no lifecycle callbacks run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Even when called from the main thread, this posts again, so the hide runs after the current
	 * message finishes.
	 */
	public static void hideSplash() {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.hideSplash();
			}
		});
	}

	private static void init(JSONObject data) {
		// Set before the reply is built, so network messages are forwarded from now on even if
		// building the reply fails.
		isinit = true;
		try {
			JSONObject info = new JSONObject();

			// Defaults to 0 when setEngineType was never called. MainActivity picks WebViewEngine
			// only for the value 2.
			int engineType = 0;
			if(MainActivity.context!=null){
				SharedPreferences setting = MainActivity.context.getSharedPreferences("game_Setting", Activity.MODE_PRIVATE);
				engineType = setting.getInt("engineType", 0);
			}

			info.put("dev_id", MainActivity.deviceInfo.getDeviceUuid().toString());
			info.put("dev_name", MainActivity.deviceInfo.getMachineName());
			info.put("appInfo", MainActivity.getAppInfo());
			info.put("systemLanguage", MainActivity.getSystemLanguage());
			info.put("countryOrRegion", MainActivity.getCountryOrRegion());

			info.put("appName", MainActivity.getValue("appName"));
			info.put("appID", MainActivity.getValue("appID"));

			info.put("channel_id", MainActivity.getValue("CHANNEL_VALUE"));
			// channel_name and aid both carry the aid meta-data value.
			info.put("channel_name", MainActivity.getValue("aid"));
			info.put("channel", MainActivity.getValue("channel"));
			info.put("cid", PlatformSDK.getChannel());
			info.put("aid", MainActivity.getValue("aid"));

			info.put("chromiumVer", Global.getChromiumVer(MainActivity.context));
			info.put("engineType", engineType);
			info.put("engine", Global.engin);

			info.put("ad_isOpen",MainActivity.getValue("ad_isOpen"));
			info.put("hasAdviceText",true);

			// The reply reuses code 101, so JS can match it to its init request.
			callJs(Command.CMD_Init, info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void onTrimMemory(int level) {
		// Only levels at or above TRIM_MEMORY_RUNNING_CRITICAL are reported; lower levels are
		// ignored. Logged Java figures are divided by 1048576 into megabytes (268435456 bytes logs
		// as 256), while the JSON keeps raw bytes.
		if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
			try{
				Runtime runtime = Runtime.getRuntime();
				Log.e(TAG, "[memory]: java当前延迟分配的最大内存" +runtime.totalMemory() / 1048576L + " - 可用内存" + runtime.freeMemory()/ 1048576L + " = 已使用内存" +  (runtime.totalMemory() - runtime.freeMemory()) /1048576L+"，java最大可用内存:" + runtime.maxMemory() / 1048576L);


				ActivityManager am = (ActivityManager) MainActivity.context.getSystemService(Context.ACTIVITY_SERVICE);
				// getMemoryClass and getLargeMemoryClass already return megabytes, so the payload
				// mixes megabyte values with byte counts.
				int memoryClass = am.getMemoryClass();
				int largeMemoryClass = am.getLargeMemoryClass();
				Log.e(TAG, "[memory]: 普通app/开启largeHeap后最大可用内存" + memoryClass + "/" + largeMemoryClass);

				ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
				am.getMemoryInfo(memoryInfo);

				boolean isSysLowMemory = memoryInfo.lowMemory;
				long sysAvailMemory = memoryInfo.availMem / 1024 / 1024;
				long sysTotalMemory = memoryInfo.totalMem / 1024 / 1024;
				long sysLowMemoryThreshold = memoryInfo.threshold / 1024 / 1024;
				Log.e(TAG, "[memory]: 是否低内存运行：" + isSysLowMemory+ "_"+ "系统剩余内存" + sysAvailMemory + "M" + " / 系统总内存" +sysTotalMemory + "M" + "  低内存运行阈值" + sysLowMemoryThreshold);

				Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
				Debug.getMemoryInfo(memInfo);

				JSONObject data = new JSONObject();
				data.put("level", level);
				data.put("java_totalMemory", runtime.totalMemory());         //java当前延迟分配的最大内存
				data.put("java_freeMemory", runtime.freeMemory());           //java当前延迟分配的空闲内存
				data.put("java_usedMemory", runtime.totalMemory() - runtime.freeMemory());           //已使用的java内存
				data.put("java_maxMemory", runtime.maxMemory());             //JAVA可申请的最大内存
				data.put("java_memoryClass", memoryClass);             //普通app最大可用内存
				data.put("java_largeMemoryClass", largeMemoryClass);   //开启largeHeap后最大可用内存
				data.put("isSysLowMemory", isSysLowMemory);          //是否低内存运行
				data.put("sysAvailMemory", memoryInfo.availMem);          //系统剩余内存
				data.put("sysTotalMemory", memoryInfo.totalMem);          //系统总内存
				data.put("sysLowMemoryThreshold", memoryInfo.threshold);//低内存运行阈值
				// Debug.MemoryInfo reports total PSS in kilobytes.
				data.put("TotalPss", memInfo.getTotalPss());
				callJs(Command.CMD_Mem_Warning, data);
			}catch (JSONException e){
				e.printStackTrace();
			}

		}
	}

	@JavascriptInterface
	public static void logMemoryInfo() {
		Runtime runtime = Runtime.getRuntime();
		long javaTotalMemory = runtime.totalMemory() / 1048576L;
		long javaFreeMemory = runtime.freeMemory() / 1048576L;
		long javaUsedMemory = (runtime.totalMemory() - runtime.freeMemory()) /1048576L;
		long javaMaxMemory = runtime.maxMemory() / 1048576L;
		Log.e(TAG, "[memory]: java当前延迟分配的最大内存" +javaTotalMemory + " - 可用内存" + javaFreeMemory + " = 已使用内存" + javaUsedMemory+"，java最大可用内存:" + javaMaxMemory);


		ActivityManager am = (ActivityManager) MainActivity.context.getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = am.getMemoryClass();
		int largeMemoryClass = am.getLargeMemoryClass();
		Log.e(TAG, "[memory]: 普通app/开启largeHeap后最大可用内存" + memoryClass + "/" + largeMemoryClass);

		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memoryInfo);

		boolean isSysLowMemory = memoryInfo.lowMemory;
		long sysAvailMemory = memoryInfo.availMem / 1024 / 1024;
		long sysTotalMemory = memoryInfo.totalMem / 1024 / 1024;
		long sysLowMemoryThreshold = memoryInfo.threshold / 1024 / 1024;
		Log.e(TAG, "[memory]: 是否低内存运行：" + isSysLowMemory+ "_"+ "系统剩余内存" + sysAvailMemory + "M" + " / 系统总内存" +sysTotalMemory + "M" + "  低内存运行阈值" + sysLowMemoryThreshold);


	}

	public static void onLayaInitError() {
		// Calls with retryCount 0, 1 and 2 reload the page. The fourth and later errors show an
		// alert in the page instead.
		if(retryCount < 3){
			retryCount++;
			reload();
		}else{
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					if (MainActivity.context != null && MainActivity.context.engine != null) {
						MainActivity.context.engine.RunJS("alert('Init Error!');");
					}
				}
			});
		}
	}

	public static void reload() {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				// The splash is shown again before the page reloads, so the game's next
				// CMD_HideBackground hides it.
				MainActivity.mSplashDialog.showSplash();
				if (MainActivity.context != null && MainActivity.context.engine != null) {
					MainActivity.context.engine.RunJS("window.location.reload();");
				}
			}
		});
	}

	@JavascriptInterface
	public static void setEngineType(int type){
		if(MainActivity.context!=null){
			// commit writes synchronously. The choice only takes effect on the next
			// MainActivity.onCreate, which reads it to pick the engine.
			MainActivity.context.getSharedPreferences("game_Setting", Activity.MODE_PRIVATE).edit().putInt("engineType", type).commit();
		}
	}

    @JavascriptInterface
    public static void ReportError(String error){
		PlatformSDK.ReportError(error);
    }
    /**
	 * 打印Log
     */
	@JavascriptInterface
    public static void buglyLog(String log){
		PlatformSDK.buglyLog(log);
    }

	@JavascriptInterface
	public static void setBuglyTag(String key, String value){
		PlatformSDK.setBuglyTag(key, value);
	}

	@JavascriptInterface
	public static void GC(){
		// Only a request; the runtime decides whether and when to collect.
		Runtime.getRuntime().gc();
	}

}
