/*
 * Holds the app's storage folder names, preference and cache keys, timing constants and a builder
 * for timestamped photo file names. USER_DATA, ROOT_DIR_PATH and LOG_DIR_PATH depend on the hash
 * of the service URL. They are computed once at class load and again by init(), so init() must run
 * after the service URL changes for the paths to follow it.
 */
package appcore.utility;

import foundation.helper.MD5Tools;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常量部分
 */
public class UserAppConst {

    /**
     * 用户信息存放目录
     */
    static public String USER_DATA = "user_data" + MD5Tools.hashKeyForDisk(EnviromentConfig.serviceUrl());

    /**
     * 缓存根目录
     */
    static public String ROOT_DIR_PATH = USER_DATA + "/cache";
    //日志目录
    public static String LOG_DIR_PATH = ROOT_DIR_PATH + "log";
    public static String APP_DATA = "app_data";             //app获取的的临时数据的地址
    //拍照目录
    public static final String PHOTO_PATH = "photo_path";
    //登录用户
    public static final String USER = "user";
    //签名key
    public static final String SIGN_KEY = "arc4random()";
    //主题存储字段
    public static final String THEME_NUMBER = "theme_number";
    //默认主题
    public static final int DEFAULT_THEME = 0;
    //objectId
    public static final String OBJECT_ID = "object_id";
    //是否wifi
    public static final String IS_WIFI = "is_wifi";
    //是否打开消息推送
    public static final String IS_PUSH = "isPush";
    public static final String IS_HD = "isHD";
    //是否第一次安装
    public static final String NOTIFYCATION_ISLOAD = "NOTIFYCATION_ISLOAD";
    //城市
    public static final String CITY_LOCAL_NAME = "CITY_LOCAL_NAME";
    //猜你喜欢
    public static final String GUESS_LOVE = "guess_love";
    //扫描间隔，单位是毫秒
    public static final int INTERVAL = 1000;
    //总时长
    public static final int TOTAL_DURATION = 1000 * 60;
    //记录最后比较checkversion的时间
    public static final String LAST_CHECK_VERSION_TIME = "last_check_version_time";
    //更加倾向强制更新
    public static final int VERSION_CODE = 1;
    //消息推送设置
    public static final String MESSAGE_SET = "message_set";
    //分类缓存
    public static final String CATEGORY_CACHE = "category_cache";

    /**
     * 生成图片名字
     */
    public static String imageName() {
        // The name has one-second resolution, in the form IMG_ plus yyyyMMdd_HHmmss plus .jpg, so
        // two calls within the same second return the same name. The timestamp uses the default
        // locale and time zone.
        return MessageFormat.format("IMG_{0}.jpg", new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
    }

    /**
     * 初始化
     */
    public static void init() {
        // USER_DATA, ROOT_DIR_PATH and LOG_DIR_PATH are recomputed for the current service URL.
        USER_DATA = "user_data" + MD5Tools.hashKeyForDisk(EnviromentConfig.serviceUrl());
        // Order matters: ROOT_DIR_PATH is built from the new USER_DATA, and LOG_DIR_PATH from the
        // new ROOT_DIR_PATH.
        ROOT_DIR_PATH = USER_DATA + "/cache";
        LOG_DIR_PATH = ROOT_DIR_PATH + "log";
    }

}
