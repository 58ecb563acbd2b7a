/*
 * Public static settings for login window look, screen orientation, guest access, crash reporting
 * and payment shortcuts, with no validation or synchronization, so any code can reassign them at
 * runtime. The orientation, transparency and guest flags are held as strings ("-1", "0", "1")
 * rather than booleans or enums, so whoever reads them has to compare against those literals.
 */
package com.galmera.offline.config;

/**
 * 组装参数
 *
 */
public class Assembly {

    /**
     * 大鱼帮助URL
     */
    public static String daoyuAppDownloadUrl = "http://findPassword.gamesvc.example";

    /**
     * 快速通道
     */
    public static boolean aliFastPay = false;
    /**
     * 协议版本号
     */
    public static String agreementVersion = "5.0.0";
    /**
     * 是否横屏
     */
    public static boolean isFullscreen = false;

    /**
     * 是否竖屏
     */
    public static boolean isPortrait = false;

    /**
     * 横竖屏（-1：则随用户设备旋转，0：竖屏，1：横屏）
     */
    public static String orientation = "-1";

    /**
     * 是否全屏
     */
    public static boolean appFullScreen = false;

    /**
     * 登录窗口显示风格
     */
    public static int style = 0;

    /**
     * 登录透明度 0：不透明 1：透明
     */
    public static String transparent = "1";

    /**
     * 是否允许游客模式.游客登陆response包括status:错误码，token:用户id。
     */
    public static String allowGuest = "1";

    /**
     * 外部传入广告页面是否显示
     */
    public static boolean adBannerEnable = false;

    /**
     * 当崩溃崩溃时是否向服务器发送report
     */
    public static boolean sendReportWhenCrash = true;

    public static boolean closeLoadingWindowAfterLogin = true;

    public static String registerUrl = "http://register.gamesvc.example ";

    /**
     * Unity3D特殊方式处理， UE3D无需处理该步骤
     */
    public static boolean supportUnity3D = true;
}
