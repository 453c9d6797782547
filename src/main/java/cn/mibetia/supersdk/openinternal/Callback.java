package cn.mibetia.supersdk.openinternal;

/**
 * 请求结果回调
 */
public interface Callback {
	void onSuccess(Response response);

	void onFail(int errorCode, String msg);
}
