package cn.mibetia.supersdk.core;

import org.json.JSONObject;

/**
 * 带默认值读取JSON字段
 */
public class JsonParamReader {

	public static String optString(JSONObject json, String key, String def) {
		return json.isNull(key) ? def : json.optString(key, def);
	}

	public static int optInt(JSONObject json, String key, int def) {
		return json.optInt(key, def);
	}
}
