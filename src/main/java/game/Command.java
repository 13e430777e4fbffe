/*
 * Integer command codes used in both directions of the JavaScript bridge: JSBridge.execute
 * switches on them for requests coming from JS, and callJs sends them back as the first argument
 * of PlatformJava.onPlatformBackEvent. Codes are grouped loosely by hundreds (app control, login
 * and payment, ads, memory, sound, reporting, testing). A repeated value would make two commands
 * indistinguishable on both sides.
 */
package game;

public class Command {

    public static final int CMD_Exit = 1; // app退出
    public static final int CMD_Netwrok = 3; // 网络消息
    public static final int CMD_UpdateClient = 5; // 更新客户端

    /**
     * CMD_Init is both a request from JS, handled by JSBridge.init, and the code of the reply that
     * carries device and app info back.
     */
    public static final int CMD_Init = 101;
    public static final int CMD_HideBackground = 102;
    public static final int CMD_Restart = 103;

    /**
     * login部分
     */

    public static final int CMD_Login = 201; // app登录
    public static final int CMD_Logout = 202; // app登出
    public static final int CMD_ShowAccountCenter = 203; // 显示账号中心
    public static final int CMD_Pay = 205; // 调出支付窗口 *
    public static final int CMD_Pay_Success = 206; // 支付成功 *
    public static final int CMD_User_UpLv = 207; // 用户升级 *
    public static final int CMD_SubmitRoleInfo = 204; // 角色信息
    public static final int CMD_Create_Role = 208; // 创建角色
    public static final int CMD_Indulge = 209; // 游戏防沉迷
    public static final int CMD_Game = 210;

    /**
     * PLAT部分（广告）
     */
    public static final int CMD_PlayAd = 301; // 播放广告
    public static final int CMD_PlayAd_Success = 302; // 看视频成功*

    /**
     * Sent only from Java to JS, by JSBridge.onTrimMemory, when the trim level is critical or
     * higher.
     */
    public static final int CMD_Mem_Warning = 401; // 内存不足

    /**
     * 声音部分
     */
    public static final int CMD_InitSound = 601;
    public static final int CMD_ReleaseSound = 602; // 释放声音
    public static final int CMD_PlaySound = 603; // 播放声音
    /**
     * Declared among the sound codes, but its value sits with the ad codes 301 and 302.
     */
    public static final int CMD_PlayAd_Fail = 303; // 没看完视频

    /**
     * 上报信息
     * */

    public static final int CMD_CommonReport = 701;	//通用信息上报
    public static final int CMD_CustomReport = 702;	//自定义信息上报
    public static final int CMD_DetailReport = 703;

    /**
     * 测试
     */
    public static final int CMD_BuglyTest = 10001;
    public static final int CMD_BuglyUserID = 10002;
    /**
     * In JSBridge.execute this calls the engine's debug() when an engine exists.
     */
    public static final int CMD_Debug = 10003;       //调试工具

}
