package com.renbedor.sdk.request;

import java.util.Map;

/** 接口请求：地址、参数、返回数据类型、签名密钥（初始化下发的 content，初始化请求本身没有） */
public class ApiRequest {
	private final String url;
	private final Map<String, String> params;
	private final Class<?> responseClass;
	private final String key;

	public ApiRequest(String url, Map<String, String> params, Class<?> responseClass) {
		this(url, params, responseClass, null);
	}

	public ApiRequest(String url, Map<String, String> params, Class<?> responseClass, String key) {
		this.url = url;
		this.params = params;
		this.responseClass = responseClass;
		this.key = key;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public Class<?> getResponseClass() {
		return responseClass;
	}

	public String getKey() {
		return key;
	}
}
