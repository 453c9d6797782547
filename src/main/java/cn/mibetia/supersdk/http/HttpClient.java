package cn.mibetia.supersdk.http;

import android.content.Context;

import cn.mibetia.supersdk.common.AppConfig;
import cn.mibetia.supersdk.common.ErrorMessages;
import cn.mibetia.supersdk.common.SignUtil;
import cn.mibetia.supersdk.openinternal.IHttpListener;
import cn.mibetia.supersdk.openinternal.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * HTTP请求: 在后台线程以表单POST参数, 应答交给监听
 */
public class HttpClient {
	private static final String TAG = HttpClient.class.getSimpleName();

	/**
	 * @param headers 附加的请求头, 可为null
	 * @param obj 原样交回监听的附加对象
	 * @param isAutoAddSign 为true时按参数计算签名放入sign参数
	 */
	public void request(Context context, final String url,
			final Map<String, String> params,
			final Map<String, String> headers, final Object obj,
			final IHttpListener listener, final String charset,
			boolean isAutoAddSign) {
		if (isAutoAddSign) {
			params.put("sign", autoSign(params));
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ret;
				try {
					ret = post(url, params, headers, charset);
				} catch (Exception e) {
					LogUtil.w(TAG, "请求失败 " + url + " " + e);
					if (listener != null) {
						listener.onException(ErrorMessages.ERROR_SERVER, e);
					}
					return;
				}
				if (listener != null) {
					listener.onComplete(ret, obj);
				}
			}
		}).start();
	}

	/**
	 * 签名: 除sign外的参数按名称排序拼成 k=v&...&, 末尾接签名密钥, 取MD5
	 */
	private static String autoSign(Map<String, String> params) {
		TreeMap<String, String> sorted = new TreeMap<String, String>(params);
		sorted.remove("sign");
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			sb.append(e.getKey()).append('=')
					.append(e.getValue() == null ? "" : e.getValue())
					.append('&');
		}
		sb.append(AppConfig.signKey);
		return SignUtil.sign(sb.toString());
	}

	private static String post(String url, Map<String, String> params,
			Map<String, String> headers, String charset) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(e.getKey(), charset)).append('=');
			if (e.getValue() != null) {
				body.append(URLEncoder.encode(e.getValue(), charset));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		try {
			conn.setConnectTimeout(AppConfig.CONNECT_TIMEOUT_MS);
			conn.setReadTimeout(AppConfig.READ_TIMEOUT_MS);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + charset);
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes(charset));
			os.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			is.close();
			return new String(out.toByteArray(), charset);
		} finally {
			conn.disconnect();
		}
	}
}
