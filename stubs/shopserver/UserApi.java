/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. Accounts beyond plain sign-in
 * (ecapi.md §2.2): social sign-in, sign-up by mobile with an SMS code, password recovery by mobile
 * or e-mail, the profile (get, update, the extra sign-up fields) and the password change. It also
 * stands in for WeChat's OAuth token endpoint (sns/oauth2/access_token, unsigned GET), which the
 * app's WXLoginModel calls on the host given by the system property wx.url.
 * Messages the shop would send (SMS codes, reset mails) are kept in Shop.outbox and printed.
 */
package shopserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class UserApi {
    /** ENUM_AUTH_VENDOR */
    static final int WEIXIN = 1;
    static final int WEIBO = 2;
    static final int QQ = 3;

    private static final SecureRandom RANDOM = new SecureRandom();

    private UserApi() {
    }

    static void register(Map<String, ApiHandler> routes) {
        routes.put("ecapi.auth.social", UserApi::social);
        routes.put("ecapi.auth.mobile.verify", UserApi::mobileVerify);
        routes.put("ecapi.auth.mobile.send", UserApi::mobileSend);
        routes.put("ecapi.auth.mobile.signup", UserApi::mobileSignup);
        routes.put("ecapi.auth.mobile.reset", UserApi::mobileReset);
        routes.put("ecapi.auth.default.reset", UserApi::defaultReset);
        routes.put("ecapi.user.profile.get", UserApi::profileGet);
        routes.put("ecapi.user.profile.update", UserApi::profileUpdate);
        routes.put("ecapi.user.profile.fields", UserApi::profileFields);
        routes.put("ecapi.user.password.update", UserApi::passwordUpdate);
        routes.put("sns/oauth2/access_token", ApiHandler.unsigned(UserApi::wxAccessToken));
    }

    /**
     * Signs in with a WeChat, Weibo or QQ account: the account bound to vendor + open_id, or a new
     * one. A WeChat token must be one this stand-in granted for that union id.
     */
    static Map<String, Object> social(ApiRequest r) {
        int vendor = r.num("vendor", 0);
        String token = r.need("access_token");
        String openId = r.need("open_id");
        if (vendor != WEIXIN && vendor != WEIBO && vendor != QQ) {
            throw ApiError.badParam("不支持的登录方式");
        }
        if (vendor == WEIXIN && !openId.equals(r.shop.wxGrants.get(token))) {
            throw ApiError.badParam("授权已失效，请重新登录");
        }
        String key = vendor + ":" + openId;
        User user = null;
        for (User u : r.shop.users.values()) {
            if (key.equals(u.social)) {
                user = u;
            }
        }
        if (user == null) {
            String prefix = vendor == WEIXIN ? "wx_" : vendor == WEIBO ? "wb_" : "qq_";
            String name = prefix + openId.substring(Math.max(0, openId.length() - 8)).toLowerCase();
            user = AuthApi.newUser(r.shop, name, null);
            user.auth = true;
            user.social = key;
        }
        return AuthApi.session(r, user);
    }

    /** "May this number sign up": a mobile number not yet registered. */
    static Map<String, Object> mobileVerify(ApiRequest r) {
        String mobile = mobile(r);
        if (r.shop.findUser(mobile) != null) {
            throw ApiError.badParam("该手机号已注册");
        }
        return null;
    }

    /** Sends a new 6-digit code to the number (kept in smsCodes, the text in outbox). */
    static Map<String, Object> mobileSend(ApiRequest r) {
        String mobile = mobile(r);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.shop.smsCodes.put(mobile, code);
        send(r.shop, mobile, "您的验证码是" + code + "，请勿告诉他人。");
        return null;
    }

    static Map<String, Object> mobileSignup(ApiRequest r) {
        String mobile = mobile(r);
        checkCode(r, mobile);
        String password = password(r, "password");
        if (r.shop.findUser(mobile) != null) {
            throw ApiError.badParam("该手机号已注册");
        }
        User user = AuthApi.newUser(r.shop, mobile, password);
        user.mobile = mobile;
        user.gender = r.num("gender", 0);
        String invite = r.opt("invite_code");
        if (invite != null) {
            User inviter = r.shop.users.containsKey(invite) ? r.shop.users.get(invite) : r.shop.findUser(invite);
            user.invitedBy = inviter == null ? null : inviter.id;
        }
        r.shop.smsCodes.remove(mobile);
        return AuthApi.session(r, user);
    }

    static Map<String, Object> mobileReset(ApiRequest r) {
        String mobile = mobile(r);
        User user = r.shop.findUser(mobile);
        if (user == null || !mobile.equals(user.mobile)) {
            throw ApiError.badParam("该手机号未注册");
        }
        checkCode(r, mobile);
        user.password = password(r, "password");
        r.shop.smsCodes.remove(mobile);
        return null;
    }

    /** Mails the account of that address a new password. */
    static Map<String, Object> defaultReset(ApiRequest r) {
        String email = r.need("email");
        User user = null;
        for (User u : r.shop.users.values()) {
            if (email.equalsIgnoreCase(u.email == null ? "" : u.email)) {
                user = u;
            }
        }
        if (user == null) {
            throw ApiError.badParam("该邮箱未注册");
        }
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(RANDOM.nextInt(31)));
        }
        user.password = password.toString();
        send(r.shop, user.email, "您好，" + user.username + "：您的新密码是 " + password + " ，请登录后修改。");
        return null;
    }

    static Map<String, Object> profileGet(ApiRequest r) {
        return Json.obj("user", r.wire().user(signedIn(r)));
    }

    /**
     * gender 0 keeps the gender; nickname and avatar_url when sent; values answers the sign-up
     * fields. The account is complete once every required field has an answer.
     */
    static Map<String, Object> profileUpdate(ApiRequest r) {
        User user = signedIn(r);
        int gender = r.num("gender", 0);
        if (gender < 0 || gender > 2) {
            throw ApiError.badParam("参数格式错误 gender");
        }
        if (gender != 0) {
            user.gender = gender;
        }
        String nickname = r.opt("nickname");
        if (nickname != null) {
            user.nickname = nickname;
        }
        String avatar = r.opt("avatar_url");
        if (avatar != null) {
            user.avatar = avatar;
        }
        for (Object o : r.jsonList("values")) {
            Map<String, Object> value = Json.map(o);
            int id = (int) Json.num(value, "id", 0);
            if (field(r.shop, id) == null) {
                throw ApiError.badParam("没有这个字段 " + id);
            }
            user.fieldValues.put(id, Json.str(value, "value", ""));
        }
        boolean complete = true;
        for (Map<String, Object> field : r.shop.signupFields) {
            String answer = user.fieldValues.get((int) Json.num(field, "id", 0));
            if (Json.bool(field, "is_required") && (answer == null || answer.trim().isEmpty())) {
                complete = false;
            }
        }
        user.completed = complete;
        return Json.obj("user", r.wire().user(user));
    }

    /** The sign-up fields, with the caller's answers as value. */
    static Map<String, Object> profileFields(ApiRequest r) {
        User user = r.userOrNull();
        List<Object> fields = new ArrayList<Object>();
        for (Map<String, Object> field : r.shop.signupFields) {
            Map<String, Object> copy = Json.map(Json.copy(field));
            String answer = user == null ? null : user.fieldValues.get((int) Json.num(field, "id", 0));
            copy.put("value", answer == null ? "" : answer);
            fields.add(copy);
        }
        return Json.obj("signup_field", fields);
    }

    static Map<String, Object> passwordUpdate(ApiRequest r) {
        User user = signedIn(r);
        String old = r.need("old_password");
        if (user.password == null || !old.equals(user.password)) {
            throw ApiError.badParam("原密码错误");
        }
        user.password = password(r, "password");
        return Json.obj("user", r.wire().user(user));
    }

    /**
     * WeChat's code → access token exchange (GET appid, secret, code). The user of this WeChat
     * stand-in is one per app id; its openid and unionid are derived from the app id.
     */
    static Map<String, Object> wxAccessToken(ApiRequest r) {
        Map<String, Object> app = Json.map(r.shop.config.get("wechat.app"));
        String appId = r.opt("appid");
        String code = r.opt("code");
        if (appId == null || !appId.equals(Json.str(app, "app_id"))) {
            return Json.obj("errcode", 40013, "errmsg", "invalid appid");
        }
        if (!String.valueOf(r.opt("secret")).equals(Json.str(app, "app_secret"))) {
            return Json.obj("errcode", 40125, "errmsg", "invalid appsecret");
        }
        if (code == null) {
            return Json.obj("errcode", 40029, "errmsg", "invalid code");
        }
        String unionId = "u" + sha256("unionid:" + appId).substring(0, 27);
        String token = sha256("token:" + code + ":" + RANDOM.nextLong());
        r.shop.wxGrants.put(token, unionId);
        return Json.obj("access_token", token, "expires_in", 7200, "refresh_token", sha256("refresh:" + token),
                "openid", "o" + sha256("openid:" + appId).substring(0, 27), "scope", "snsapi_userinfo",
                "unionid", unionId);
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /**
     * The signed-in user; 404 for a token whose account no longer exists, 10001 without a valid
     * token.
     */
    private static User signedIn(ApiRequest r) {
        String id = r.shop.tokens.get(r.token);
        if (id != null && !r.shop.users.containsKey(id)) {
            throw ApiError.notFound();
        }
        return r.user();
    }

    private static String mobile(ApiRequest r) {
        String mobile = r.need("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw ApiError.badParam("手机号格式不正确");
        }
        return mobile;
    }

    private static void checkCode(ApiRequest r, String mobile) {
        String code = r.need("code");
        if (!code.equals(r.shop.smsCodes.get(mobile))) {
            throw ApiError.badParam("验证码错误");
        }
    }

    /** 6 to 20 characters without spaces (the app's own rule). */
    private static String password(ApiRequest r, String name) {
        String password = r.need(name);
        if (password.length() < 6 || password.length() > 20 || password.contains(" ")) {
            throw ApiError.badParam("密码须为6-20位，不能含空格");
        }
        return password;
    }

    private static Map<String, Object> field(Shop shop, int id) {
        for (Map<String, Object> field : shop.signupFields) {
            if (Json.num(field, "id", 0) == id) {
                return field;
            }
        }
        return null;
    }

    private static void send(Shop shop, String address, String text) {
        shop.outbox.put(address, text);
        System.out.println("shopserver: message to " + address + ": " + text);
    }

    private static String sha256(String text) {
        try {
            byte[] out = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
