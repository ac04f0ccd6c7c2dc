/*
 * Retrofit converter that parses the whole response body as a JSONObject, logs it and returns it
 * cast to T; a body that is not a JSON object yields null.
 */
package network.retrofit;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

import util.LoggerUtil;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public JsonResponseBodyConverter() {
    }

    @Override public T convert(ResponseBody value) throws IOException {
		try {
			JSONObject ret = new JSONObject(value.string());
			try {
				LoggerUtil.e("返回数据", "返回数据"+ret.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return (T) ret;
		} catch (JSONException e) {
			// NO result
		}
		return null;
	}
}
