package com.renbedor.sdk.request;

/** 请求回调（主线程）；请求失败或返回无法解析时 response 为 null */
public interface ResponseCallback<T> {
	void onSuccess(T response);
}
