/*
 * Gathers twelve per-service settings objects that travel as one JSON object, each under its own
 * key. fromJson replaces every field with a freshly parsed child object. toJson asks each non-null
 * child for its object and puts it back under the key it was read from. Because parsing leaves no
 * field null, a parse followed by toJson writes all twelve keys, including sections that were
 * absent from the input.
 */
package appcore.api.config;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统参数信息
 */
public class CONFIG implements Serializable {
    public CONFIG_QQ_APP qq_app;
    public CONFIG_QQ_WEB qq_web;
    public CONFIG_WEIBO_APP weibo_app;
    public CONFIG_WEIBO_WEB weibo_web;
    public CONFIG_WECHAT_APP wechat_app;
    public CONFIG_WECHAT_WEB wechat_web;
    public CONFIG_ALIPAY_APP alipay_app;
    public CONFIG_ALIPAY_WEB alipay_web;
    public CONFIG_LEANCLOUD leancloud;
    public CONFIG_QINIU qiniu;
    public CONFIG_KUAIDI100 kuaidi100;
    public CONFIG_BUGLY bugly;

    /**
     * A null argument returns at once and leaves all fields as they were. Otherwise each field
     * gets a new object even when its key is missing or holds no object: optJSONObject then yields
     * null, the child's fromJson returns early, and the child's members keep their defaults.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json==null) { return; }
        JSONArray objs = new JSONArray();

        // 每项先完整解析, 再赋给字段
        CONFIG_QQ_APP qqApp = new CONFIG_QQ_APP();
        // A key such as qq.app is one flat name containing a dot, not a path into a nested object;
        // the same holds for every dotted key here.
        qqApp.fromJson(json.optJSONObject("qq.app"));
        // Assignment follows parsing, so a child that throws leaves this field and all later ones
        // with their old values, while the earlier fields are already replaced.
        qq_app = qqApp;

        CONFIG_QQ_WEB qqWeb = new CONFIG_QQ_WEB();
        qqWeb.fromJson(json.optJSONObject("qq.web"));
        qq_web = qqWeb;

        CONFIG_WEIBO_APP weiboApp = new CONFIG_WEIBO_APP();
        weiboApp.fromJson(json.optJSONObject("weibo.app"));
        weibo_app = weiboApp;

        CONFIG_WEIBO_WEB weiboWeb = new CONFIG_WEIBO_WEB();
        weiboWeb.fromJson(json.optJSONObject("weibo.web"));
        weibo_web = weiboWeb;

        CONFIG_WECHAT_APP wechatApp = new CONFIG_WECHAT_APP();
        wechatApp.fromJson(json.optJSONObject("wechat.app"));
        wechat_app = wechatApp;

        CONFIG_WECHAT_WEB wechatWeb = new CONFIG_WECHAT_WEB();
        wechatWeb.fromJson(json.optJSONObject("wechat.web"));
        wechat_web = wechatWeb;

        CONFIG_ALIPAY_APP alipayApp = new CONFIG_ALIPAY_APP();
        alipayApp.fromJson(json.optJSONObject("alipay.app"));
        alipay_app = alipayApp;

        CONFIG_ALIPAY_WEB alipayWeb = new CONFIG_ALIPAY_WEB();
        alipayWeb.fromJson(json.optJSONObject("alipay.web"));
        alipay_web = alipayWeb;

        CONFIG_LEANCLOUD leancloud = new CONFIG_LEANCLOUD();
        leancloud.fromJson(json.optJSONObject("leancloud"));
        this.leancloud = leancloud;
        CONFIG_QINIU qiniu = new CONFIG_QINIU();
        qiniu.fromJson(json.optJSONObject("qiniu"));
        this.qiniu = qiniu;

        CONFIG_KUAIDI100 kuaidi = new CONFIG_KUAIDI100();
        kuaidi.fromJson(json.optJSONObject("kuaidi100"));
        kuaidi100 = kuaidi;

        CONFIG_BUGLY bugly = new CONFIG_BUGLY();
        // Bugly settings are read from bugly.app.android, and toJson writes them back under that
        // same key.
        bugly.fromJson(json.optJSONObject("bugly.app.android"));
        this.bugly = bugly;
    }

    /**
     * Null fields are skipped, so a CONFIG that was never parsed serializes to an empty object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray objs = new JSONArray();

        if (qq_app != null) {
            json.put("qq.app", qq_app.toJson());
        }
        if (qq_web != null) {
            json.put("qq.web", qq_web.toJson());
        }
        if (weibo_app != null) {
            json.put("weibo.app", weibo_app.toJson());
        }
        if (weibo_web != null) {
            json.put("weibo.web", weibo_web.toJson());
        }
        if (wechat_app != null) {
            json.put("wechat.app", wechat_app.toJson());
        }
        if (wechat_web != null) {
            json.put("wechat.web", wechat_web.toJson());
        }
        if (alipay_app != null) {
            json.put("alipay.app", alipay_app.toJson());
        }
        if (alipay_web != null) {
            json.put("alipay.web", alipay_web.toJson());
        }
        if (leancloud != null) {
            json.put("leancloud",leancloud.toJson());
        }
        if (qiniu != null) {
            json.put("qiniu", qiniu.toJson());
        }
        if (kuaidi100 != null) {
            json.put("kuaidi100", kuaidi100.toJson());
        }
        if (bugly != null) {
            json.put("bugly.app.android", bugly.toJson());
        }

        return json;
    }


}
