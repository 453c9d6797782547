package com.renbedor.sdk.request;

import android.os.Handler;
import android.os.Looper;

import com.renbedor.sdk.log.Logger;
import com.renbedor.sdk.log.Md5Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** 发送接口请求（POST 表单），把返回的 JSON 转成请求指定的类型，在主线程回调 */
public class RequestSender {

	public static <T> void send(final ApiRequest request, final ResponseCallback<T> callback) {
		new Thread(new Runnable() {
			@Override
			@SuppressWarnings("unchecked")
			public void run() {
				T response = null;
				try {
					String body = post(request);
					response = (T) fromJson(new JSONObject(body), request.getResponseClass());
				} catch (Exception e) {
					Logger.warn("===>request failed: " + request.getUrl() + " " + e);
				}
				final T result = response;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(result);
					}
				});
			}
		}).start();
	}

	/** 参数按名称排序；有密钥时附加签名 sign = md5(k1=v1&k2=v2...密钥) */
	private static String post(ApiRequest request) throws Exception {
		Map<String, String> params = new TreeMap<String, String>(request.getParams());
		StringBuilder plain = new StringBuilder();
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			String value = e.getValue() == null ? "" : e.getValue();
			if (plain.length() > 0) {
				plain.append('&');
				form.append('&');
			}
			plain.append(e.getKey()).append('=').append(value);
			form.append(e.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		if (request.getKey() != null) {
			form.append("&sign=").append(Md5Util.md5(plain + request.getKey()));
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("http " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** JSON 键 = 字段名小写；支持 int、long、boolean、String 及对象列表 */
	private static Object fromJson(JSONObject json, Class<?> cls) throws Exception {
		Object obj = cls.newInstance();
		for (Field f : cls.getDeclaredFields()) {
			String key = f.getName().toLowerCase(Locale.US);
			if (Modifier.isStatic(f.getModifiers()) || !json.has(key)) {
				continue;
			}
			f.setAccessible(true);
			Class<?> type = f.getType();
			if (type == int.class) {
				f.setInt(obj, json.getInt(key));
			} else if (type == long.class) {
				f.setLong(obj, json.getLong(key));
			} else if (type == boolean.class) {
				f.setBoolean(obj, json.getBoolean(key));
			} else if (type == String.class) {
				f.set(obj, json.getString(key));
			} else if (type == List.class) {
				Class<?> itemClass = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
				JSONArray array = json.getJSONArray(key);
				List<Object> list = new ArrayList<Object>();
				for (int i = 0; i < array.length(); i++) {
					list.add(fromJson(array.getJSONObject(i), itemClass));
				}
				f.set(obj, list);
			}
		}
		return obj;
	}
}
