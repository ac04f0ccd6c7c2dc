/*
 * Holds the three parts of the configuration reply (service settings, feature switches and
 * platform data), each parsed by its own class from the keys config, feature and platform.
 */
package appcore.api.config;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取系统配置信息的返回对象
 */
public class EcConfigGetResponse implements Serializable {
    public CONFIG config;
    /**
     * 功能参数
     */
    public FEATURE feature;
    /**
     * 平台参数
     */
    public PLATFORM platform;
    /**
     * Null input leaves the fields as they were. Otherwise all three are replaced by new objects
     * that are parsed before assignment, and none ends up null even when its key is missing.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) return;

        JSONArray objs = new JSONArray();

        // 每项先完整解析, 再赋给字段
        CONFIG config = new CONFIG();
        config.fromJson(json.optJSONObject("config"));
        this.config = config;

        FEATURE feature = new FEATURE();
        feature.fromJson(json.optJSONObject("feature"));
        this.feature = feature;

        PLATFORM platform = new PLATFORM();
        platform.fromJson(json.optJSONObject("platform"));
        this.platform = platform;
    }

    /**
     * Skips null parts, so an unparsed response gives {}; after a parse, all three keys are
     * written.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray objs = new JSONArray();

        if (config != null) {
            json.put("config",config.toJson());
        }
        if (feature != null) {
            json.put("feature", feature.toJson());
        }
        if (platform != null) {
            json.put("platform",platform.toJson());
        }

        return json;
    }


}
