package cn.mibetia.supersdk.network;

/**
 * 检查更新结果回调(500: 无需更新, 502: 稍后更新)
 */
public interface UpdateCheckCallback {
	void callback(int code, String msg);
}
