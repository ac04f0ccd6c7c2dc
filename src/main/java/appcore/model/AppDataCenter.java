/*
 * Keeps the app's server-driven settings and a set of cached page data in one process-wide object
 * backed by FileCacheImpl. init builds the instance, which registers itself as the shared
 * instance, then reads the config, platform and feature records; each is stored as JSON, encrypted
 * with XXTEA under AppDataKey and Base64-encoded. The setters for those three records replace the
 * in-memory object and write it back at once, while the is...Enable and key getters read only the
 * in-memory objects. Theme and splash lists, the splash refresh time and the plain string entries
 * are handed to the file cache without the XXTEA step, each under one of the key constants
 * declared here.
 */
package appcore.model;

import android.content.Context;

import appcore.api.config.CONFIG;
import appcore.api.config.ENUM_PLATFORM_TYPE;
import appcore.api.config.FEATURE;
import appcore.api.config.PLATFORM;
import appcore.api.splash.SPLASH;
import appcore.api.theme.THEME;
import appcore.utility.FileCacheImpl;

import foundation.cache.wrapper.FileCacheException;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import xxtea.XXTEA;

/**
 * Callers reach one shared instance through getInstance, so init must run before any of the
 * instance methods are used from elsewhere.
 */
public class AppDataCenter {

    /**
     * Used as the XXTEA key for both saving and loading the config, platform and feature records,
     * so the same value must be in place when a record is written and when it is read back; the
     * field is public and not final, so any reassignment affects every later save and load.
     */
    public static String AppDataKey = "getprogname()";

    /**
     * These strings are the names the entries are stored under in FileCacheImpl; changing one
     * makes exists and get look under a new name, so entries written under the old name are no
     * longer found.
     */
    public static final String CONFIG_DATA = "config_data";
    public static final String PLATFORM_DATA = "platform_data";
    public static final String FEATURE_DATA = "feature_data";
    public static final String THEME_LIST = "theme_list";
    public static final String SPLASH_LIST = "splash_list";
    public static final String SPLASH_REFRESH_TIME = "splash_refresh_time";
    public static final String PRODUCT_CATEGORY = "product_category";
    public static final String INDEX = "index";
    public static final String RECOMMEND_PRODUCT = "recommend_product";
    public static final String DEFAULT_CARD = "default_card";
    public static final String PROFILE = "profile";
    public static final String REGION = "region";
    public static final String TELEPHONE = "telephone";
    public static final String SHARE_URL = "share_url";
    public static final String TERMS_URL = "terms_url";
    public static final String ABOUT_URL = "about_url";
    public static final String SITE_INFO = "site_info";

    /**
     * Set only by the Context constructor, so it holds the most recently constructed such object
     * and stays null until init or that constructor has run.
     */
    private static AppDataCenter instance;
    /**
     * Passed to XXTEA when decrypting cached records; it is null for an object built with the
     * no-argument constructor.
     */
    private Context mContext;
    private CONFIG mConfig; // 系统配置
    private PLATFORM mPlatform; // 平台
    private FEATURE mFeature; // 功能列表

    /**
     * The same list object is refilled in place by setThemeList and getThemeList and returned to
     * callers, so every holder of a returned list sees later refills.
     */
    private ArrayList<THEME> mSimpleThemes = new ArrayList<>(); // 主题列表
    private ArrayList<SPLASH> mSplashList = new ArrayList<>();
    /**
     * Kept in memory only; nothing here writes it to the file cache, so it starts empty again for
     * each new instance.
     */
    private String mSplashPath = "";

    /**
     * Does not register itself as the shared instance and leaves mContext null, so the
     * cache-loading methods would decrypt with a null Context.
     */
    public AppDataCenter() {
    }

    public AppDataCenter(Context context) {
        instance = this;
        mContext = context;
    }

    /**
     * The constructor registers the new object before the three loads run, so getInstance already
     * returns it during loading. Each load failure is printed and does not stop the next load.
     */
    public static void init(Context context) {
        AppDataCenter appDataCenter = new AppDataCenter(context);
        appDataCenter.loadConfigCache();
        appDataCenter.loadPlatformCache();
        appDataCenter.loadFeatureCache();
    }

    /**
     * Returns null when neither init nor the Context constructor has run yet.
     */
    public static AppDataCenter getInstance() {
        return instance == null ? instance : instance;
    }

    public void setSplashPath(String path) {
        mSplashPath = path;
    }

    public String getSplashPath() {
        // Falls back to an empty string so callers never receive null, even after
        // setSplashPath(null).
        return mSplashPath != null ? mSplashPath : "";
    }

    public CONFIG getConfig() {
        return mConfig;
    }

    /**
     * Writes the new value to the file cache straight away; passing null clears the in-memory
     * config but saveConfigCache skips the write, so the earlier cached record stays on disk.
     */
    public void setConfig(CONFIG config) {
        this.mConfig = config;
        saveConfigCache();
    }

    public PLATFORM getPlatform() {
        return mPlatform;
    }

    public void setPlatform(PLATFORM platform) {
        this.mPlatform = platform;
        savePlatformCache();
    }

    public FEATURE getFeature() {
        return mFeature;
    }

    public void setFeature(FEATURE feature) {
        this.mFeature = feature;
        saveFeatureCache();
    }

    /**
     * Serializes mConfig to JSON, encrypts the text with XXTEA under AppDataKey into a Base64
     * string and stores it under CONFIG_DATA. JSON and cache errors are only printed, so a failed
     * save leaves the old cached record and gives the caller no signal.
     */
    public void saveConfigCache() {
        try {
            if (mConfig != null) {
                try {
                    String config_str = XXTEA.encryptToBase64String(mConfig.toJson().toString(), AppDataKey);
                    FileCacheImpl.getInstance().put(CONFIG_DATA, config_str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true whenever the file cache did not throw, even if the entry was missing,
     * undecryptable or not valid JSON; in all those cases mConfig ends up as a default CONFIG
     * rather than null.
     */
    public boolean loadConfigCache() {
        try {
            if (FileCacheImpl.getInstance().exists(CONFIG_DATA)) {
                String cache = FileCacheImpl.getInstance().get(CONFIG_DATA);
                String config = XXTEA.decryptBase64StringToString(mContext, cache, AppDataKey);
                // A null result from decryption skips parsing, so mConfig keeps whatever it held
                // before and may be replaced by a default object just below.
                if (config != null) {
                    // The fresh object is assigned before parsing, so if the cached text is not
                    // valid JSON mConfig is left as this empty default instead of the previous
                    // value.
                    mConfig = new CONFIG();
                    try {
                        JSONObject jsonObject = new JSONObject(config);
                        mConfig.fromJson(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Guarantees a non-null config after a normal return, which lets most callers skip
            // their own null checks.
            if (mConfig == null) {
                mConfig = new CONFIG();
            }
            return true;
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        // Reached only when the file cache threw; the null fallback above was skipped, so mConfig
        // may still be null here.
        return false;
    }

    /**
     * Same steps as loadConfigCache for the PLATFORM_DATA entry: decrypt, parse into a new
     * PLATFORM, default to an empty PLATFORM, and return false only when the file cache throws.
     */
    public boolean loadPlatformCache() {
        try {
            if (FileCacheImpl.getInstance().exists(PLATFORM_DATA)) {
                String cache = FileCacheImpl.getInstance().get(PLATFORM_DATA);
                String config = XXTEA.decryptBase64StringToString(mContext, cache, AppDataKey);
                if (config != null) {
                    mPlatform = new PLATFORM();
                    try {
                        JSONObject jsonObject = new JSONObject(config);
                        mPlatform.fromJson(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (mPlatform == null) {
                mPlatform = new PLATFORM();
            }
            return true;
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Mirrors saveConfigCache for mPlatform under PLATFORM_DATA, skipping the write when mPlatform
     * is null.
     */
    public void savePlatformCache() {
        try {
            if (mPlatform != null) {
                try {
                    String platform_str = XXTEA.encryptToBase64String(mPlatform.toJson().toString(), AppDataKey);
                    FileCacheImpl.getInstance().put(PLATFORM_DATA, platform_str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as loadConfigCache for the FEATURE_DATA entry, leaving mFeature as a default
     * FEATURE when the cached text is absent or unreadable.
     */
    public boolean loadFeatureCache() {
        try {
            if (FileCacheImpl.getInstance().exists(FEATURE_DATA)) {
                String cache = FileCacheImpl.getInstance().get(FEATURE_DATA);
                String config = XXTEA.decryptBase64StringToString(mContext, cache, AppDataKey);
                if (config != null) {
                    mFeature = new FEATURE();
                    try {
                        JSONObject jsonObject = new JSONObject(config);
                        mFeature.fromJson(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (mFeature == null) {
                mFeature = new FEATURE();
            }
            return true;
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Mirrors saveConfigCache for mFeature under FEATURE_DATA.
     */
    public void saveFeatureCache() {
        try {
            if (mFeature != null) {
                try {
                    String feature_str = XXTEA.encryptToBase64String(mFeature.toJson().toString(), AppDataKey);
                    FileCacheImpl.getInstance().put(FEATURE_DATA, feature_str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a platform is loaded and its numeric type equals the value of
     * ENUM_PLATFORM_TYPE.B2B2C; a default PLATFORM gives whatever its type field starts as.
     */
    public boolean isB2B2CEnable() {
        return mPlatform != null && mPlatform.type == ENUM_PLATFORM_TYPE.B2B2C.value();
    }

    /**
     * Like the other single-flag checks below, this answers false when mFeature is null, so every
     * feature reads as off until a feature record is loaded or set.
     */
    public boolean isPayAlipayEnable() {
        return mFeature != null && mFeature.pay_alipay;
    }

    public boolean isPayWeiXinEnable() {
        return mFeature != null && mFeature.pay_weixin;
    }

    public boolean isPayUnionpayEnable() {
        return mFeature != null && mFeature.pay_unionpay;
    }

    public boolean isMobileSigninEnable() {
        return mFeature != null && mFeature.signin_mobile;
    }

    public boolean isDefaultSigninEnable() {
        return mFeature != null && mFeature.signin_default;
    }

    public boolean isMobileSignupEnable() {
        return mFeature != null && mFeature.signup_mobile;
    }

    public boolean isDefaultSignupEnable() {
        return mFeature != null && mFeature.signup_default;
    }

    public boolean isMobileFindpassEnable() {
        return mFeature != null && mFeature.findpass_mobile;
    }

    public boolean isDefaultFindpassEnable() {
        return mFeature != null && mFeature.findpass_default;
    }

    public boolean isInvoiceEnable() {
        return mFeature != null && mFeature.invoice;
    }

    public boolean isCashgiftEnable() {
        return mFeature != null && mFeature.cashgift;
    }

    public boolean isScoreEnable() {
        return mFeature != null && mFeature.score;
    }

    public boolean isCouponEnable() {
        return mFeature != null && mFeature.coupon;
    }

    /**
     * The key getters return an empty string instead of null at any missing level, so for example
     * a config without a leancloud block yields "".
     */
    public String getLeanCloudId() {
        return mConfig != null && mConfig.leancloud != null && mConfig.leancloud.app_id != null ? mConfig.leancloud.app_id : "";
    }

    public String getLeanCloudKey() {
        return mConfig != null && mConfig.leancloud != null && mConfig.leancloud.app_key != null ? mConfig.leancloud.app_key : "";
    }

    /**
     * Needs both the push flag and a non-empty LeanCloud app id; with push true but app_id "" the
     * length check fails and the result is false.
     */
    public boolean isLeanCloudPushEnable() {
        return mFeature != null && mFeature.push && mConfig != null && mConfig.leancloud != null && mConfig.leancloud.app_id != null && mConfig.leancloud.app_id.length() > 0;
    }

    public boolean isPayCodEnable() {
        return mFeature != null && mFeature.pay_code;
    }

    public boolean isLeanCloudStatisticsEnable() {
        return mFeature != null && mFeature.statistics && mConfig != null && mConfig.leancloud != null && mConfig.leancloud.app_id != null && mConfig.leancloud.app_id.length() > 0;
    }

    public String getBuglyId() {
        return mConfig != null && mConfig.bugly != null && mConfig.bugly.app_id != null ? mConfig.bugly.app_id : "";
    }

    public String getQQAppId() {
        return mConfig != null && mConfig.qq_app != null && mConfig.qq_app.app_id != null ? mConfig.qq_app.app_id : "";
    }

    public String getQQAppSecret() {
        return mConfig != null && mConfig.qq_app != null && mConfig.qq_app.app_secret != null ? mConfig.qq_app.app_secret : "";
    }

    /**
     * The feature flag alone is not enough: signin_qq true with qq_app null, or with app_id "",
     * returns false, while signin_qq true and a non-empty app_id returns true. The share and
     * sign-in checks for WeChat and Weibo below follow the same rule.
     */
    public boolean isQQSigninEnable() {
        return mFeature != null && mFeature.signin_qq && mConfig != null && mConfig.qq_app != null && mConfig.qq_app.app_id != null && mConfig.qq_app.app_id.length() > 0;
    }

    public boolean isQQShareEnable() {
        return mFeature != null && mFeature.share_qq && mConfig != null && mConfig.qq_app != null && mConfig.qq_app.app_id != null && mConfig.qq_app.app_id.length() > 0;
    }

    public String getWeChatAppId() {
        return mConfig != null && mConfig.wechat_app != null && mConfig.wechat_app.app_id != null ? mConfig.wechat_app.app_id : "";
    }

    public String getWeChatAppSecret() {
        return mConfig != null && mConfig.wechat_app != null && mConfig.wechat_app.app_secret != null ? mConfig.wechat_app.app_secret : "";
    }

    public boolean isWeChatSigninEnable() {
        return mFeature != null && mFeature.signin_weixin && mConfig != null && mConfig.wechat_app != null && mConfig.wechat_app.app_id != null && mConfig.wechat_app.app_id.length() > 0;
    }

    public boolean isWeChatShareEnable() {
        return mFeature != null && mFeature.share_weixin && mConfig != null && mConfig.wechat_app != null && mConfig.wechat_app.app_id != null && mConfig.wechat_app.app_id.length() > 0;
    }

    public String getWeiboAppId() {
        return mConfig != null && mConfig.weibo_app != null && mConfig.weibo_app.app_id != null ? mConfig.weibo_app.app_id : "";
    }

    public String getWeiboAppSecret() {
        return mConfig != null && mConfig.weibo_app != null && mConfig.weibo_app.app_secret != null ? mConfig.weibo_app.app_secret : "";
    }

    /**
     * Returns "" when no qiniu block or token is present, matching the other key getters.
     */
    public String getQiNiuToken() {
        return mConfig != null && mConfig.qiniu != null && mConfig.qiniu.token != null ? mConfig.qiniu.token : "";
    }

    public boolean isWeibosigninEnable() {
        return mFeature != null && mFeature.signin_weibo && mConfig != null && mConfig.weibo_app != null && mConfig.weibo_app.app_id != null && mConfig.weibo_app.app_id.length() > 0;
    }

    public boolean isWeiboShareEnable() {
        return mFeature != null && mFeature.share_weibo && mConfig != null && mConfig.weibo_app != null && mConfig.weibo_app.app_id != null && mConfig.weibo_app.app_id.length() > 0;
    }

    public boolean isShippingEnable() {
        return mFeature != null && mFeature.logistics;
    }

    public boolean isAddressDefaultEnable() {
        return mFeature != null && mFeature.address_default;
    }

    /**
     * A null argument is ignored, leaving both the held list and the cache unchanged. Inside this
     * method mSimpleThemes names the parameter, not the field, so the cache receives the caller's
     * list as an array.
     */
    public void setThemeList(ArrayList<THEME> mSimpleThemes) {
        if (mSimpleThemes != null) {
            this.mSimpleThemes.clear();
            this.mSimpleThemes.addAll(mSimpleThemes);
            try {
                FileCacheImpl.getInstance().put(THEME_LIST, mSimpleThemes.toArray());
            } catch (FileCacheException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call reloads from the cache when the entry exists, replacing the held list's contents;
     * if the entry is missing or the cache throws, the list is returned with its previous
     * contents.
     */
    public ArrayList<THEME> getThemeList() {
        try {
            if (FileCacheImpl.getInstance().exists(THEME_LIST)) {
                mSimpleThemes.clear();
                Collections.addAll(mSimpleThemes, FileCacheImpl.getInstance().getArray(THEME_LIST, THEME.class));
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return mSimpleThemes;
    }

    /**
     * Same pattern as setThemeList for splash screens, with the parameter again shadowing the
     * field name.
     */
    public void setSplashList(ArrayList<SPLASH> mSplashList) {
        if (mSplashList != null) {
            this.mSplashList.clear();
            this.mSplashList.addAll(mSplashList);
            try {
                FileCacheImpl.getInstance().put(SPLASH_LIST, mSplashList.toArray());
            } catch (FileCacheException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refills the held splash list from the SPLASH_LIST entry when it exists and returns that same
     * list object.
     */
    public ArrayList<SPLASH> getSplashList() {
        try {
            if (FileCacheImpl.getInstance().exists(SPLASH_LIST)) {
                mSplashList.clear();
                Collections.addAll(mSplashList, FileCacheImpl.getInstance().getArray(SPLASH_LIST, SPLASH.class));
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return mSplashList;
    }

    public void setSplashRefreshTime(long time) {
        try {
            FileCacheImpl.getInstance().putLong(SPLASH_REFRESH_TIME, time);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the file cache throws; what getLong gives for a missing entry depends on
     * FileCacheImpl.
     */
    public long getSplashRefreshTime() {
        try {
            return FileCacheImpl.getInstance().getLong(SPLASH_REFRESH_TIME);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setProductCategory(String data) {
        try {
            FileCacheImpl.getInstance().put(PRODUCT_CATEGORY, data);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no product category has been stored, so callers must null-check, unlike
     * the URL and telephone getters further down, which return "".
     */
    public String getProductCategory() {
        try {
            if (FileCacheImpl.getInstance().exists(PRODUCT_CATEGORY)) {
                return FileCacheImpl.getInstance().get(PRODUCT_CATEGORY);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The string is stored as given, with no encryption or validation.
     */
    public void setIndexData(String data) {
        try {
            FileCacheImpl.getInstance().put(INDEX, data);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing is cached under INDEX or the cache throws.
     */
    public String getIndexData() {
        try {
            if (FileCacheImpl.getInstance().exists(INDEX)) {
                return FileCacheImpl.getInstance().get(INDEX);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setRecommendProductData(String data) {
        try {
            FileCacheImpl.getInstance().put(RECOMMEND_PRODUCT, data);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing is cached under RECOMMEND_PRODUCT or the cache throws.
     */
    public String getRecommendProductData() {
        try {
            if (FileCacheImpl.getInstance().exists(RECOMMEND_PRODUCT)) {
                return FileCacheImpl.getInstance().get(RECOMMEND_PRODUCT);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setDefaultData(String json) {
        try {
            FileCacheImpl.getInstance().put(DEFAULT_CARD, json);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the entry stored by setDefaultData under DEFAULT_CARD; null when absent.
     */
    public String getDefaultData() {
        try {
            if (FileCacheImpl.getInstance().exists(DEFAULT_CARD)) {
                return FileCacheImpl.getInstance().get(DEFAULT_CARD);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes an empty string rather than removing the entry, so afterwards exists still reports
     * the PROFILE entry and getProfileData returns "" instead of null.
     */
    public void clearProfileData(){
        try {
            FileCacheImpl.getInstance().put(PROFILE, "");
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    public void setProfileData(String json) {
        try {
            FileCacheImpl.getInstance().put(PROFILE, json);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null means no profile was ever stored; "" means clearProfileData was called.
     */
    public String getProfileData() {
        try {
            if (FileCacheImpl.getInstance().exists(PROFILE)) {
                return FileCacheImpl.getInstance().get(PROFILE);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setRegionData(String json) {
        try {
            FileCacheImpl.getInstance().put(REGION, json);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the getters above, returns "" when the entry is missing or the cache throws; the same
     * holds for the telephone and URL getters below.
     */
    public String getRegionData() {
        try {
            if (FileCacheImpl.getInstance().exists(REGION)) {
                return FileCacheImpl.getInstance().get(REGION);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setTelephone(String telephone) {
        try {
            FileCacheImpl.getInstance().put(TELEPHONE, telephone);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty result can mean either no stored value or a cache failure.
     */
    public String getTelephone() {
        try {
            if (FileCacheImpl.getInstance().exists(TELEPHONE)) {
                return FileCacheImpl.getInstance().get(TELEPHONE);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setShareUrl(String url) {
        try {
            FileCacheImpl.getInstance().put(SHARE_URL, url);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever string setShareUrl stored, or "" when no entry is present.
     */
    public String getShareUrl() {
        try {
            if (FileCacheImpl.getInstance().exists(SHARE_URL)) {
                return FileCacheImpl.getInstance().get(SHARE_URL);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setTermsUrl(String url) {
        try {
            FileCacheImpl.getInstance().put(TERMS_URL, url);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    public String getTermsUrl() {
        try {
            if (FileCacheImpl.getInstance().exists(TERMS_URL)) {
                return FileCacheImpl.getInstance().get(TERMS_URL);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setAboutUrl(String url) {
        try {
            FileCacheImpl.getInstance().put(ABOUT_URL, url);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored about URL, or "" when none was saved or the cache threw.
     */
    public String getAboutUrl() {
        try {
            if (FileCacheImpl.getInstance().exists(ABOUT_URL)) {
                return FileCacheImpl.getInstance().get(ABOUT_URL);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return "";
    }

}
