package cn.mibetia.supersdk.common;

import org.json.JSONObject;

/**
 * JSON取值: 字段不存在时字符串为null, 整数为0
 */
public class JsonUtil {

	public static String getString(JSONObject json, String key) {
		return json.isNull(key) ? null : json.optString(key);
	}

	public static int getInt(JSONObject json, String key) {
		return json.optInt(key, 0);
	}
}
