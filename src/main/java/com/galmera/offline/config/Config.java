/*
 * Shared public static configuration: ids and tokens that start empty and are filled in at
 * runtime, switches for third-party login features, wait times, server domains with separate test
 * and release constants, report URLs, storage keys and file names. DOMAIN is mutable and starts
 * equal to DOMAIN_RELEASE, so changing environment means assigning DOMAIN_QA or DOMAIN_RELEASE to
 * it. Unlike the other switches, QQ_ENABLE is a String, so it is tested by comparing text. No
 * field is synchronized, and no setters or checks guard the values.
 */
package com.galmera.offline.config;

import android.os.Environment;

import java.io.File;

/**
 * Loading this class runs Environment.getExternalStorageDirectory once to fill FILE_SDCARD and
 * FILE_LOCAL; the GamePlus folder is only named here, never created. Reading a non-final field
 * such as APP_ID triggers that class initialization. The static final String and int constants are
 * compile-time constants inlined at use sites, so reading them does not.
 */
public class Config {

    /**
     * 产品ID
     */
    public static String APP_ID = "";
    /**
     * 频道ID，0表示官方
     */
    public static String AREA_ID = "";
    /**
     * 渠道商ID，0表示自身渠道
     */
    public static String PROMOTERID = "";
    /**
     * 应用版本
     */
    public static String APP_VERSION = "";
    /**
     * 随机密钥，由服务端生成
     */
    public static String RANDOM_KEY = "";
    /**
     * 用户登录TOKEN，每次登录由服务端发送
     */
    public static String TOKEN = "";

    /**
     * 错误码版本号
     */
    public static final String KEY_ERRORCODE_VERSION = "errorcode_version";

    /**
     * 协议版本号
     */
    public static final String KEY_AGREEMENT_VERSION = "agreement_version";

    /**
     * 协议网页地址
     */
    public static String AGREEMENT_URL = "http://mygm.gamesvc.example/protocol/android/agreement.html";
    /**
     * 城池防火墙id
     */
    public static String FLOW_ID = "";
    /**
     * 渠道sdk版本号
     */
    public static String CHANNEL_SDK_VERSION = "";
    /**
     * 游戏引擎
     */
    public static String GAME_ENGINE = "android";

    /**
     * SDK版本号
     */
    public static String SDK_VERSION = "";

    /**
     * 组ID
     */
    public static String GROUP_ID = "";
    /**
     * 是否显示第三方登陆
     */
    public static boolean DISPLAY_THRIDACCOUNT = false;
    /**
     * 是否打开游客模式
     */
    public static boolean GUEST_ENABLE = false;
    /**
     * 大鱼功能开关
     */
    public static boolean DAOYU_ENABLE = false;
    /**
     * 微博功能开关
     */
    public static boolean WEIBO_ENABLE = false;
    /**
     * 微博app key
     */
    public static String WEIBO_APPKEY = "";
    /**
     * 微博AccessToken_URL
     */
    public static String WEIBO_REDIRECTURL = "";
    /**
     * 微信功能开关
     */
    public static boolean WEIXIN_ENABLE = false;
    /**
     * 微信appId
     */
    public static String WEIXIN_APPID = "";
    /**
     * 微信openid
     */
    public static String WEIXIN_OPENID = "";
    /**
     * QQ功能开关
     */
    public static String QQ_ENABLE = "";
    /**
     * 本地验证码等待的秒数
     */
    public static int SMS_WAIT_TIME = 60;
    /**
     * 本地验证码等待的秒数
     */
    public static int VOICE_WAIT_TIME = 60;
    /**
     * 大鱼帮助下载地址
     */
    public static String DAOYU_DOWNLOAD_URL = "http://a.gamesvc.example/u8000";
    /**
     * loginAcc的APP_KEY
     */
    public static String ThirdLoginType_AccAPP = "2";

    /**
     * LOGINAPP的帐号类型
     */
    public static String ThirdLoginType_GAPP = "woa";
    /**
     * 是否显示游客账号登录二次确认框
     */
    public static boolean SHOW_GUEST_CONFIRM = false;

    /**
     * A theme resource name rather than an id, so it has to be resolved by name at runtime, for
     * example with ResourceFinder.getStyleId.
     */
    public static String loginStyle = "gl_app_theme_light";
    /**
     * 错误码表文件名
     */
    public static String errorCode_filename = "GHOME_ErrorCode";
    /**
     * 用户协议文本文件名
     */
    public static String agreement_filename = "GHOME_Agreement.html";
    /**
     * 用户协议文本文件名
     */
    public static String agreement_newest_filename = "GHOME_Agreement_newest.html";
    /**
     * 域名
     */
    public static String DOMAIN = "http://mgame.gamesvc.example";
    /**
     * 域名 测试
     */
    public static final String DOMAIN_QA = "http://qa.mgame.gamesvc.example";
    /**
     * 域名 正式
     */
    public static final String DOMAIN_RELEASE = "http://mgame.gamesvc.example";
    /**
     * 日志上传的数据存储key
     */
    public static final String KEY_INIT_DATA = "gl_initdata";
    /**
     * 商品信息存储文件名
     */
    public static final String KEY_PRODUCT_DATA = "gl_productdata";
    /**
     * Grport日志URL
     */
    public static final String GRPORT_LOG_URL = "http://reportsk.gamesvc.example/report/ge/batch";
    /**
     * GrportCrashURL
     */
    public static final String GRPORT_CRASH_URL = "http://reportsk.gamesvc.example/report/ge/crash/";
    /**
     * GrportAnrURL
     */
    public static final String GRPORT_ANR_URL = "http://reportsk.gamesvc.example/report/other/anr/";
    /**
     * 激活登录标识
     */
    public static final String KEY_ACTIVATOR_FLAG = "KEY_ACTIVATOR_FLAG";
    /**
     * 激活登录账号信息
     */
    public static final String KEY_ACTIVATOR_DEVICE_INFO = "KEY_ACTIVATOR_DEVICE_INFO";
    /**
     * 根目录文件夹名
     */
    public static final String GAME_PLUS_ID = "GamePlus";

    /**
     * 黑色风格
     */
    public static final int STYLE_BLACK = 0;
    /**
     * 白色风格
     */
    public static final int STYLE_WHITE = 1;
    /**
     * SD卡根目录
     */
    public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    /**
     * 应用程序文件缓存目录
     */
    public static final File FILE_LOCAL = new File(FILE_SDCARD, GAME_PLUS_ID);
    /**
     * Starts at -1 and nothing here assigns another value.
     */
    public static int DEVICE_TYPE = -1;
    /**
     * Starts empty.
     */
    public static String VOICE_TIP_ONE = "";
    public static String VOICE_TIP_TWO = "";
    /**
     * Defaults to false.
     */
    public static boolean VOICE_BUTTON = false;
}
