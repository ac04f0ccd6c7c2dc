/*
 * Holds on/off switches for login, sharing, payment, sign-up, password recovery and other
 * features, each read from a JSON key. Where a field name has an underscore, its key has a dot
 * instead: signin.qq for signin_qq, for example. The one exception is pay_code, which maps to
 * pay.cod. fromJson and toJson use the same key for each field, so a parse followed by a write
 * keeps every flag.
 */
package appcore.api.config;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能开关信息
 */
public class FEATURE implements Serializable {
    /**
     * 是否用qq登录
     */
    public boolean signin_qq;
    /**
     * 是否用微博登录
     */
    public boolean signin_weibo;
    /**
     * 是否用微信登录
     */
    public boolean signin_weixin;
    /**
     * 是否用手机号登录
     */
    public boolean signin_mobile;
    /**
     * 是否用账户密码登录
     */
    public boolean signin_default;
    /**
     * 是否用qq分享
     */
    public boolean share_qq;
    /**
     * 是否用微博分享
     */
    public boolean share_weibo;
    /**
     * 是否用微信分享
     */
    public boolean share_weixin;
    /**
     * 是否用支付宝支付
     */
    public boolean pay_alipay;
    /**
     * 是否用微信支付
     */
    public boolean pay_weixin;
    /**
     * 是否用银联支付
     */
    public boolean pay_unionpay;
    /**
     * 是否用手机号注册
     */
    public boolean signup_mobile;
    /**
     * 是否用账号密码注册
     */
    public boolean signup_default;
    /**
     * 是否用手机号忘记密码
     */
    public boolean findpass_mobile;
    /**
     * 是否用账户密码忘记密码
     */
    public boolean findpass_default;
    /**
     * 是否开发票
     */
    public boolean invoice;
    /**
     * 是否用返现
     */
    public boolean cashgift;
    /**
     * 是否用积分
     */
    public boolean score;
    /**
     * 是否用代金券
     */
    public boolean coupon;
    /**
     * 是否用物流跟踪
     */
    public boolean logistics;
    /**
     * 是否开启推送
     */
    public boolean push;
    /**
     * 是否开启统计
     */
    public boolean statistics;

    /**
     * Read from address.default; like the other flags, it becomes false when the key is missing.
     */
    public boolean address_default;

    /**
     * Bound to the key pay.cod in both fromJson and toJson; renaming either side alone would break
     * the round trip.
     */
    public boolean pay_code;

    /**
     * Null input returns before any assignment, so a reused object keeps its earlier flags. A
     * non-null object overwrites every flag, and each absent key sets its flag to false.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) return;

        JSONArray objs = new JSONArray();

        // optBoolean also accepts the strings "true" and "false" in any letter case and converts
        // them; numbers, other strings and absent keys all give false.
        signin_qq = json.optBoolean("signin.qq");
        signin_weibo = json.optBoolean("signin.weibo");
        signin_weixin = json.optBoolean("signin.weixin");
        signin_mobile = json.optBoolean("signin.mobile");
        signin_default = json.optBoolean("signin.default");
        share_qq = json.optBoolean("share.qq");
        share_weibo = json.optBoolean("share.weibo");
        share_weixin = json.optBoolean("share.weixin");
        pay_alipay = json.optBoolean("pay.alipay");
        pay_weixin = json.optBoolean("pay.weixin");
        pay_unionpay = json.optBoolean("pay.unionpay");
        signup_mobile = json.optBoolean("signup.mobile");
        signup_default = json.optBoolean("signup.default");
        findpass_mobile = json.optBoolean("findpass.mobile");
        findpass_default = json.optBoolean("findpass.default");
        invoice = json.optBoolean("invoice");
        cashgift = json.optBoolean("cashgift");
        score = json.optBoolean("score");
        coupon = json.optBoolean("coupon");
        logistics = json.optBoolean("logistics");
        push = json.optBoolean("push");
        // Like the other flags, a missing or non-boolean key reads as false.
        statistics = json.optBoolean("statistics");
        // Same handling for this key.
        address_default = json.optBoolean("address.default");
        // The field pay_code takes its value from the key pay.cod.
        pay_code = json.optBoolean("pay.cod");
    }

    /**
     * All 24 keys are always written. A key missing from the input comes back as false.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray objs = new JSONArray();

        // Each value is a primitive boolean and can never be null, so unlike the string-based
        // config classes, no key is ever dropped here.
        json.put("signin.qq", signin_qq);
        json.put("signin.weibo", signin_weibo);
        json.put("signin.weixin", signin_weixin);
        json.put("signin.mobile", signin_mobile);
        json.put("signin.default", signin_default);
        json.put("share.qq", share_qq);
        json.put("share.weibo", share_weibo);
        json.put("share.weixin", share_weixin);
        json.put("pay.alipay",pay_alipay);
        json.put("pay.weixin", pay_weixin);
        json.put("pay.unionpay", pay_unionpay);
        json.put("signup.mobile", signup_mobile);
        json.put("signup.default", signup_default);
        json.put("findpass.mobile", findpass_mobile);
        json.put("findpass.default",findpass_default);
        json.put("invoice", invoice);
        json.put("cashgift", cashgift);
        json.put("score", score);
        json.put("coupon", coupon);
        json.put("logistics", logistics);
        json.put("push", push);
        json.put("statistics", statistics);
        json.put("address.default",address_default);
        json.put("pay.cod", pay_code);

        return json;
    }


}
