/*
 * Connects the game's JavaScript layer to native services. init starts crash reporting, analytics
 * and the TfzPlatform SDK. Lifecycle calls are forwarded to TfzPlatform, and game requests for
 * login, logout, payment, role reports and rewarded ads become SDK calls, with results sent back
 * through JSBridge.callJs using Command codes. Shared static state links the flows: hasSDKInit
 * gates analytics and crash logging, while isLogouting and loginJson let a login after a logout
 * reload the page and replay the login once the game sends CMD_HideBackground.
 */
package platform;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.bytedance.hume.readapk.HumeSDK;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ldd.mgj.R;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;

import game.Command;
import game.JSBridge;
import game.MainActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import platform.adSDK.GMAdManagerHolder;
import platform.adSDK.RewardVideoActivity;

public class PlatformSDK {
    /**
     * Set by initSDK.
     */
    public static Context AppContext;
    private static final String TAG = "PlatformSDK";
    /**
     * Becomes true only inside init, once the analytics instance exists. customReport, ReportError
     * and buglyLog do nothing while it is false.
     */
    private static boolean hasSDKInit = false;
    /** 退出登录中 */
    private static boolean isLogouting = false;
    /** 临时存储ThinkingDataSKD的实例对象 */
    private static ThinkingAnalyticsSDK shushu;
    /**
     * Holds the login payload across the page reload that follows a logout. execute sends it on
     * CMD_HideBackground and then clears it, so it is delivered at most once.
     */
    private static JSONObject loginJson;

    /** 判断字符串是否为空 */
    private static boolean IsStringEmpty(String str){
        if(str == null || str.isEmpty()){
            return true;
        }else {
            return false;
        }
    }

    public static void appTurnIntoForeground() {    }

    public static void appTurnIntoBackGround() {    }

    /** 自定义上报 */
    public static void customReport(JSONObject info) throws Exception {
        // Only event_name is read from info, and the event is tracked with a fixed regionid of 3
        // as its only property. Nothing is sent if the key is absent or init has not run yet.
        if (info != null){
            if (info.has("event_name")) //判断是否有上报的有效内容
            {
                if(hasSDKInit && shushu != null)//SDK初始化后才上报
                {
                    try
                    {
                        JSONObject json = new JSONObject();
                        json.put("regionid",3);
                        shushu.track(info.getString("event_name"),json);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /** 公共上报 */
    public static void commonReport(JSONObject info) throws JSONException {
        try{
        if (info != null){
            if(info.has("is_custom_event")){
                if(info.has("event_name")){
                }
            }
        }
    }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** 详细上报 */
    public static void detailReport(JSONObject info) throws Exception {
        // Stays 0 when event_name matches none of the cases below, and that 0 is still submitted.
        int dataType = 0;
        String platformTypes = getValue(info, "platformTypes");
        // Any occurrence of 350 counts, e.g. "350,other" or "1350". A missing key yields "", which
        // gives -1 and skips the whole report.
        int sdk350Index = platformTypes.indexOf("350");
        if (sdk350Index != -1) {
            // Maps event names to the numeric data types sent to the platform: select_server 1,
            // create_role 2, enter_game 3, level_up 4, exit_game 5.
            switch (getValue(info, "event_name")) {
                case "create_role":
                    dataType = 2;
                    break;
                case "enter_game":
                    dataType = 3;
                    break;
                case "level_up":
                    dataType = 4;
                    break;
                case "exit_game":
                    dataType = 5;
                    break;
                case "select_server":
                    dataType = 1;
                    break;
            }
            // Missing string fields are sent as "" and missing integer fields as 0, via getValue
            // and getIntValue. Key spelling differs from pay, e.g. roleId here but roleID there,
            // so callers must use each method's own keys.
            TfzUserExtraData sdk350UserExtraData = new TfzUserExtraData();
            sdk350UserExtraData.setDataType(dataType);
            sdk350UserExtraData.setServerID(getValue(info, "serverID"));
            sdk350UserExtraData.setServerName(getValue(info, "serverName"));
            sdk350UserExtraData.setRoleName(getValue(info, "roleName"));
            sdk350UserExtraData.setRoleLevel(getValue(info, "roleLevel"));
            sdk350UserExtraData.setRoleID(getValue(info, "roleId"));
            sdk350UserExtraData.setMoneyNum(getValue(info, "diamond"));
            // Read as long: milliseconds overflow int. Division truncates, e.g. 1999 becomes 1. A missing key gives 0.
            sdk350UserExtraData.setRoleCreateTime((int) ((info.has("roleCreateTime") ? info.getLong("roleCreateTime") : 0) / 1000));
            sdk350UserExtraData.setGuildId(getValue(info, "guildID"));
            sdk350UserExtraData.setGuildName(getValue(info, "guildName"));
            sdk350UserExtraData.setGuildLevel(getValue(info, "guildLevel"));
            sdk350UserExtraData.setGuildLeader(getValue(info, "guildLeader"));
            sdk350UserExtraData.setPower(getIntValue(info, "fight")); //Integer

            sdk350UserExtraData.setProfessionid(getIntValue(info, "professionID")); //Integer
            sdk350UserExtraData.setProfession(getValue(info, "professionName"));
            sdk350UserExtraData.setGender(getValue(info, "gender"));
            sdk350UserExtraData.setProfessionroleid(getIntValue(info, "professionRoleID")); //Integer
            sdk350UserExtraData.setProfessionrolename(getValue(info, "professionRoleName"));
            sdk350UserExtraData.setVip(getIntValue(info, "vip"));
            //上报数据给 350 平台
            TfzPlatform.getInstance().tfzSubmitExtendData(MainActivity.context, sdk350UserExtraData);
        }

    }

    /** 提供给其他游戏内类的执行通道 */
    public static void execute(int method_id, JSONObject info) {
        // Ids other than the three handled below are ignored. info is read only for
        // CMD_BuglyUserID.
        switch (method_id) {
            case Command.CMD_HideBackground:
                // Replays the login that arrived just before a post-logout reload, now that the
                // reloaded game can receive it. Clearing the field prevents a second delivery.
                if (loginJson != null) {
                    JSBridge.callJs(Command.CMD_Login, loginJson);
                    loginJson = null;
                }
                break;
            case Command.CMD_PlayAd:
                playAd();
                break;
            case Command.CMD_BuglyUserID:
                if (info != null) {
                    try {
                        // A missing userID throws here and is only printed, leaving the
                        // crash-report user id unchanged.
                        String userId = info.getString("userID");
                        CrashReport.setUserId(userId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 获取信息里的数据内容
     */
    private static String getValue(JSONObject info, String key) throws JSONException {

        // Missing keys give "" instead of throwing. A present non-string value such as a number is
        // returned as its text form by getString.
        return info.has(key) ? info.getString(key) : "";
    }

    /**
     * 获取信息里的数据内容
     */
    private static int getIntValue(JSONObject info, String key) throws JSONException {

        // Missing keys give 0. A present value that getInt cannot read as a number throws
        // JSONException to the caller.
        return info.has(key) ? info.getInt(key) : 0;
    }

    // 350部分
    /** 初始化游戏，然后才可以登录游戏 */
    public static void init() {
        // 350 初始化

        //对BuglyLog模块的自定义捕获的对应回调配置
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(MainActivity.context.getApplicationContext());
        // The strategy is passed to the crash reporter's init further down, so this callback has
        // to be configured before that call. When a crash is caught, the returned pairs are
        // attached to the report, and LinkedHashMap keeps them in insertion order.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            /**
             *
             * @param crashType 发生崩溃的时候自动捕获的崩溃类型
             * @param errorType 错误类型
             * @param errorMessage 发生崩溃的时候的具体错误信息会记录在这个错误信息上面
             * @param stackTrace 错误堆栈
             * */
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String stackTrace) {
                LinkedHashMap<String, String> myCatchMsg = new LinkedHashMap<>();
                Runtime runtime = Runtime.getRuntime();
                ActivityManager am = (ActivityManager)MainActivity.context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo systemInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(systemInfo);

                Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memInfo);

                // Runtime and ActivityManager figures are in bytes and are divided by 1024 twice,
                // so 536870912 is shown as 512MB.
                myCatchMsg.put("java_totalMemory",runtime.totalMemory()/1024/1024+"MB");
                myCatchMsg.put("java_freeMemory",runtime.freeMemory()/1024/1024+"MB");
                myCatchMsg.put("java_usedMemory",(runtime.totalMemory()-runtime.freeMemory())/1024/1024+"MB");
                myCatchMsg.put("java_maxMemory",runtime.maxMemory()/1024/1024+"MB");
                myCatchMsg.put("java_memoryClass",am.getMemoryClass()+"MB");
                myCatchMsg.put("java_largeMemoryClass",am.getLargeMemoryClass()+"MB");

                myCatchMsg.put("isSysLowMemory",""+systemInfo.lowMemory);
                myCatchMsg.put("sysAvailMemory",systemInfo.availMem/1024/1024+"MB");
                myCatchMsg.put("sysTotalMemory",systemInfo.totalMem/1024/1024+"MB");
                myCatchMsg.put("sysLowMemoryThreshold",systemInfo.threshold/1024/1024+"MB");

                myCatchMsg.put("crashType",""+crashType);
                myCatchMsg.put("errorType",errorType);
                myCatchMsg.put("errorMessage",errorMessage);

                myCatchMsg.put("NativeHeapSize",Debug.getNativeHeapSize()/1024/1024+"MB");
                myCatchMsg.put("NativeHeapAllocatedSize",Debug.getNativeHeapAllocatedSize()/1024/1024+"MB");
                myCatchMsg.put("NativeHeapFreeSize",Debug.getNativeHeapFreeSize()/1024/1024+"MB");

                // Debug.MemoryInfo figures are already in kilobytes and are divided only once, so
                // 204800 is shown as 200MB.
                myCatchMsg.put("dalvikPrivateDirty",memInfo.dalvikPrivateDirty/1024+"MB");
                myCatchMsg.put("dalvikPss",memInfo.dalvikPss/1024+"MB");
                myCatchMsg.put("dalvikSharedDirty",memInfo.dalvikSharedDirty/1024+"MB");
                myCatchMsg.put("nativePrivateDirty",memInfo.nativePrivateDirty/1024+"MB");
                myCatchMsg.put("nativePss",memInfo.nativePss/1024+"MB");
                myCatchMsg.put("nativeSharedDirty",memInfo.nativeSharedDirty/1024+"MB");
                myCatchMsg.put("otherPrivateDirty",memInfo.otherPrivateDirty/1024+"MB");
                myCatchMsg.put("otherPss",memInfo.otherPss/1024+"MB");
                myCatchMsg.put("otherSharedDirty",memInfo.otherSharedDirty/1024+"MB");

                myCatchMsg.put("TotalPss",memInfo.getTotalPss()/1024+"MB");
                myCatchMsg.put("TotalPrivateDirty",memInfo.getTotalPrivateDirty()/1024+"MB");
                return myCatchMsg;
            }
        });
        Runtime runtime = Runtime.getRuntime();
        ActivityManager am= (ActivityManager) MainActivity.context.getSystemService(Context.ACTIVITY_SERVICE);

        if(am!=null&&runtime!=null){
            // Records heap limit, memory class and large memory class in one value, e.g.
            // "256(192-512)".
            CrashReport.putUserData(MainActivity.context.getApplicationContext(),"maxMemory(memoryClass-largeMemoryClass)",runtime.maxMemory()/1024/1024+"("+am.getMemoryClass()+"-"+am.getLargeMemoryClass()+")");
        }

        //开启更新模块的自动检测更新
        Beta.autoCheckUpgrade = true;

        //初始化Bugly模块
        Bugly.init(MainActivity.context.getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);

        shushu = ThinkingAnalyticsSDK.sharedInstance(MainActivity.context,MainActivity.getValue("ShuShuAppId"),"https://receiver.example:8991");
        // Set before the TfzPlatform init below, so analytics reports and crash logging work
        // whatever that SDK's init returns.
        hasSDKInit = true;
        try
        {
            JSONObject json = new JSONObject();
            json.put("regionid",3);
            // Launch event sent with the same fixed regionid used by customReport.
            shushu.track("custom_event_launch",json);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The callback given here is where results of later TfzPlatform calls arrive. For example,
        // login() returns nothing itself, and the game hears about a login only through
        // onLoginResult.
        TfzPlatform.getInstance().tfzInitSDK(MainActivity.context, MainActivity.context.saved_InstanceState, new TfzSDKCallBack() {

            @Override
            public void onInitResult(int code) {
                // Only code 1 counts as success. Any other code is just logged and nothing else
                // reacts.
                if (code == 1) {
                    Log.i("350", "init success");
                } else {
                    Log.i("350", "init fail");
                }
            }

            @Override
            public void onLoginResult(final TfzToken tokenInfo) {
                Log.i("350", "demo : get token success,  tokenInfo : " + tokenInfo);
                // A failed token is only logged; the game receives nothing.
                if (tokenInfo.isSuc()) {
                    Log.i("350", "Token:" + tokenInfo.getToken());
                    Log.i("350", "userid : " + tokenInfo.getUserID());
                    JSONObject json = new JSONObject();
                    try {
                        json.put("union", tokenInfo.getUserID());// 渠道唯一标识
                        json.put("token", tokenInfo.getToken());
                        json.put("timestamp", tokenInfo.getTimestamp());
                        if(shushu != null){
                            // Ties later analytics events to the channel user id.
                            shushu.login(tokenInfo.getUserID());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The payload goes to the current page first. If a logout came before it, the
                    // page is then reloaded and the same payload is kept in loginJson for the
                    // reloaded game to receive on CMD_HideBackground.
                    JSBridge.callJs(Command.CMD_Login, json);
                    if ( isLogouting) {
                        isLogouting = false;
                        loginJson = json;
                        JSBridge.reload();
                    }
                } else {
                    Log.i("350", "get Token fail");
                }
            }

            @Override
            public void onLogoutResult(int code) {
                Log.i("350 ", "logout success");
                // Logged as success whatever the code. The flag only takes effect at the next
                // successful login.
                isLogouting = true;
            }

            @Override
            public void onPayResult(int code) {
            }

            @Override
            public void onExit() {
                // The dialog is built on the SDK's own context.
                AlertDialog.Builder mDialog = new AlertDialog.Builder(TfzSDK.getInstance().getContext());
                mDialog.setTitle("系统提示");
                mDialog.setMessage("确定退出？");
                mDialog.setCancelable(true);

                // The positive button, labelled 取消, only dismisses the dialog.
                mDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                // The neutral button, labelled 确定, finishes the SDK's activity and then ends the
                // whole process with System.exit(0).
                mDialog.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        TfzSDK.getInstance().getContext().finish();
                        System.exit(0);
                    }
                });
                mDialog.show();
            }
        });
    }

    public static void attachBaseContext(Context base) {
        TfzPlatform.getInstance().tfzattachBaseContext(base);
    }

    public static void initSDK(Context context) {
        // Saves the context, initializes the ad holder and then logs the ad SDK version.
        AppContext = context;
        GMAdManagerHolder.init(context);
        Log.d(TAG,"穿山甲的sdk版本" + TTAdSdk.getAdManager().getSDKVersion());
    }

    /** 获取渠道 */
    public static String getChannel() {
        return HumeSDK.getChannel(MainActivity.context);
    }

    /** 登入游戏
     * */
    public static void login(boolean isSwitchLogin) {
        // isSwitchLogin is not read. The result arrives later in the onLoginResult callback
        // registered by init.
        TfzPlatform.getInstance().tfzLogin(MainActivity.context);
    }

    /** 退出登入 */
    public static void logout() {
        TfzPlatform.getInstance().tfzLogout(MainActivity.context);
    }

    /**
     * 充值
     *
     */
    public static void pay(JSONObject info) throws JSONException {
        // Quantity is fixed at 1 and coin count at 100 whatever info holds. The game's order_id is
        // passed as the extension field.
        TfzPayParams sdk350PayParams = new TfzPayParams();
        sdk350PayParams.setBuyNum(1);
        sdk350PayParams.setCoinNum(100);

        sdk350PayParams.setExtension(getValue(info, "order_id"));
        sdk350PayParams.setPrice(getValue(info, "price"));
        sdk350PayParams.setProductId(getValue(info, "pid"));
        sdk350PayParams.setProductName(getValue(info, "name"));
        sdk350PayParams.setProductDesc(getValue(info, "desc"));

        sdk350PayParams.setRoleId(getValue(info, "roleID"));
        sdk350PayParams.setRoleName(getValue(info, "roleName"));
        // lv is read as an int, and a missing key gives level 0.
        sdk350PayParams.setRoleLevel(getIntValue(info, "lv"));
        // A text prefix is added, so vip 3 is sent as "vip3" and a missing key as "vip".
        sdk350PayParams.setVip("vip" + getValue(info, "vip"));

        sdk350PayParams.setServerId(getValue(info, "serverId"));
        sdk350PayParams.setServerName(getValue(info, "serverName"));

        TfzPlatform.getInstance().tfzPay(MainActivity.context, sdk350PayParams);
    }

    /**
     * Lifecycle forwarders pass each Activity event straight to TfzPlatform, so the host Activity
     * has to call them from its matching callbacks.
     */
    public static void onRestart() {
        TfzPlatform.getInstance().tfzOnRestart();
    }

    public static void onStart() {
        TfzPlatform.getInstance().tfzOnStart();
    }

    public static void onResume() {
        TfzPlatform.getInstance().tfzOnResume();
    }

    public static void onPause() {
        TfzPlatform.getInstance().tfzOnPause();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        TfzPlatform.getInstance().tfzOnActivityResult(requestCode, resultCode, data);
    }

    public static void onGame() {
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        TfzPlatform.getInstance().tfzOnConfigurationChanged(newConfig);
    }

    public static void onStop() {
        TfzPlatform.getInstance().tfzOnStop();
    }

    public static void onDestroy() {
        TfzPlatform.getInstance().tfzOnDestroy();
    }

    public static void onSaveInstanceState(Bundle outState) {
        TfzPlatform.getInstance().tfzOnSaveInstanceState(outState);
    }

    public static void onNewIntent(Intent intent) {
        TfzPlatform.getInstance().tfzOnNewIntent(intent);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TfzPlatform.getInstance().tfzOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onLoginSuccess(JSONObject info) {
        // Sends a login payload to the game directly, outside the TfzPlatform callback and its
        // reload handling.
        JSBridge.callJs(Command.CMD_Login, info);
    }

    private static void playAd() {
        Log.d(TAG, "playAd");
        // Both orientation extras get the same unit id, read from the adUnitId string resource.
        Intent intent = new Intent(MainActivity.context, RewardVideoActivity.class);
        String unitId = MainActivity.context.getString(adUnitId());
        intent.putExtra("horizontal_adUnitId", unitId);
        intent.putExtra("vertical_adUnitId", unitId);
        intent.putExtra("is_express", true);
        intent.putExtra("isVertical", true);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainActivity.context.startActivity(intent);
    }

    //关闭广告，然后发送事件给js，回调给引擎的js
    public static void closeAdVideo(Boolean isFinish) {
        Log.d(TAG, "closeAdVideo:" + isFinish);
        // isFinish is a boxed Boolean and is unboxed here, so null would throw. true reports
        // success to the game and false reports failure.
        if (isFinish)
            JSBridge.callJs(Command.CMD_PlayAd_Success);
        else
            JSBridge.callJs(Command.CMD_PlayAd_Fail);
    }


    /**
     * Resource-id accessors each return a single id from the app's R class.
     */
    public static int main_webview(){
        return R.layout.main_webview;
    }


    public static int on_back_pressed() {
        return R.string.on_back_pressed;
    }

    public static int style_Splash() {
        return R.style.Splash;
    }

    public static int splash_dialog(){
        return R.layout.splash_dialog;
    }

    public static int bg() {
        return R.id.layout;
    }

    public static int logo() {
        return R.id.logoView2;
    }


    public static int dialog_cancel() {
        return R.string.dialog_cancel;
    }

    public static int dialog_content() {
        return R.string.dialog_content;
    }

    public static int dialog_title() {
        return R.string.dialog_title;
    }

    public static int dialog_true() {
        return R.string.dialog_true;
    }

    public static int adAppId() {
        return R.string.adAppId;
    }

    public static int adUnitId() {
        return R.string.adUnitId;
    }

    public static int adviceTitleTxt(){
        return R.id.adviceTitleTxt;
    }
    public static int adviceContentTxt(){
        return R.id.adviceContentTxt;
    }

    public static int adviceTxt(){
        return R.id.adviceTxt;
    }

    public static void ReportError(String msg){
        if(hasSDKInit){
            // Dropped until init has set hasSDKInit. The message is wrapped in a new Exception, so
            // the reported stack trace points into ReportError and its callers.
            CrashReport.postCatchedException(new Exception(msg));
        }
    }

    public static void buglyLog(String msg){
        if(hasSDKInit){
            // Logs at warning level under this class's tag, and only after init.
            BuglyLog.w(TAG,msg);
        }
    }

    public static void setBuglyTag(String key, String value) {
        // Unlike ReportError and buglyLog, this is not gated on hasSDKInit. The key/value pair is
        // attached to later crash reports.
        CrashReport.putUserData(MainActivity.context.getApplicationContext(),key,value);
    }
}
