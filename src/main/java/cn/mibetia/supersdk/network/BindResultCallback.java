package cn.mibetia.supersdk.network;

/**
 * 提交绑定手机的回调
 */
public interface BindResultCallback {
	void onSuccess();

	void onFail(String msg);
}
