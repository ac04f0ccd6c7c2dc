/*
 * Keeps login session values in the SharedPreferences file named by UserAppConst.USER_DATA and
 * mirrors several of them in fields. The constructor registers itself as the static instance, so
 * getInstance returns null until a SESSION has been built, normally through init, which also fills
 * the fields from storage. Each setter updates its field and writes the key with apply, which
 * saves in the background. The token, login and auth-login getters read the preferences on every
 * call, while getJoinAt and getAuthAvater return the in-memory field.
 */
package brarilia;

import android.content.Context;
import android.content.SharedPreferences;

import appcore.utility.UserAppConst;

public class SESSION {

    public static final String IS_LOGIN = "isLogin";
    public static final String USER_INFO = "user_info";
    public static final String USER_TOKEN = "user_token";
    public static final String JOIN_AT = "join_at";
    public static final String IS_AUTH_LOGIN = "is_auth_login";
    public static final String AUTH_AVATER = "auth_avater";

    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * Last SESSION constructed; each constructor call replaces it.
     */
    static private SESSION instance;
    private Context mContext;

    private String token = "";
    private boolean isLogin;
    private boolean isAuthLogin;


    private String join_at = "0";
    private String avater = "";


    public SESSION(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        shared = context.getSharedPreferences(UserAppConst.USER_DATA, 0);
        editor = shared.edit();
        mContext = context;
        instance = this;

    }


    public static SESSION getInstance() {
        return instance;
    }

    /**
     * Call this before any getInstance use; it builds the shared instance and loads the cached
     * token, login flags and join time into fields.
     */
    public static void init(Context context) {
        new SESSION(context).loadCache();
    }

    public void setUserInfo(String info) {
        editor.putString(SESSION.USER_INFO, info);
        editor.apply();
    }

    public String getUserInfo() {
        return shared.getString(SESSION.USER_INFO, "");
    }

    /**
     * Reopens the preferences and refreshes token, isLogin, join_at and isAuthLogin; avater is not
     * read here, so it keeps its current value.
     */
    public void loadCache() {
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, 0);
        editor = shared.edit();
        token = shared.getString(SESSION.USER_TOKEN, "");
        isLogin = shared.getBoolean(SESSION.IS_LOGIN, false);
        join_at = shared.getString(SESSION.JOIN_AT, "0");
        isAuthLogin = shared.getBoolean(SESSION.IS_AUTH_LOGIN, false);
    }

    public void setToken(String in) {
        token = in;
        editor.putString(SESSION.USER_TOKEN, token);
        editor.apply();
    }

    public String getToken() {
        return shared.getString(SESSION.USER_TOKEN, "");
    }

    public void setIsLogin(boolean in) {
        isLogin = in;
        editor.putBoolean(SESSION.IS_LOGIN, isLogin);
        editor.apply();
    }

    public boolean getIsLogin() {
        return shared.getBoolean(SESSION.IS_LOGIN, false);
    }

    public void setIsAuthLogin(boolean in) {
        isAuthLogin = in;
        editor.putBoolean(SESSION.IS_AUTH_LOGIN, isAuthLogin);
        editor.apply();
    }

    public boolean getIsAuthLogin() {
        return shared.getBoolean(SESSION.IS_AUTH_LOGIN, false);
    }

    public void setJoinAt(String in) {
        join_at = in;
        editor.putString(SESSION.JOIN_AT, join_at);
        editor.apply();
    }

    /**
     * Returns the field, so it reflects the last loadCache, setJoinAt or clear rather than a fresh
     * preference read.
     */
    public String getJoinAt() {
        return join_at;
    }

    /**
     * Overwrites each key with its default instead of removing it, so the getters return the same
     * values as for an empty store.
     */
    public void clear() {
        token = "";
        editor.putString(SESSION.USER_INFO, "");
        editor.putString(SESSION.USER_TOKEN, token);
        editor.putBoolean(SESSION.IS_LOGIN, false);
        editor.putString(SESSION.JOIN_AT, "0");
        editor.putBoolean(SESSION.IS_AUTH_LOGIN, false);
        editor.putString(SESSION.AUTH_AVATER, "");


        isLogin = false;
        join_at = "0";
        avater = "";
        // A single apply saves all the puts above together.
        editor.apply();
    }

    public void setAuthAvater(String in) {
        avater = in;
        editor.putString(SESSION.AUTH_AVATER, in);
        editor.apply();
    }

    public String getAuthAvater() {
        return avater;
    }

}
