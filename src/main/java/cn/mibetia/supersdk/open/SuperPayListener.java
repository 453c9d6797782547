package cn.mibetia.supersdk.open;

/**
 * 支付结果回调
 */
public interface SuperPayListener {
	void onComplete();

	void onCancel();

	void onFail(String msg);
}
