package cn.mibetia.supersdk.network;

/**
 * 请求短信验证码的回调
 */
public interface SendCodeCallback {
	void onCodeSent(String code);

	void onFail(String msg);
}
