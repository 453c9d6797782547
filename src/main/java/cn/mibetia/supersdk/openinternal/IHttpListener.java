package cn.mibetia.supersdk.openinternal;

/**
 * HTTP请求监听: 收到应答或请求出错
 */
public interface IHttpListener {
	/**
	 * @param ret 服务器应答内容
	 * @param obj 发起请求时传入的附加对象
	 */
	void onComplete(String ret, Object obj);

	void onException(int errorCode, Exception ex);
}
