package cn.mibetia.supersdk.open;

/**
 * 登录结果回调
 */
public interface SuperLoginListener {
	void onLoginSuccess(SuperLogin login);

	void onLoginFail(String msg);

	void onLoginCancel();

	/** 渠道内切换账号成功 */
	void onSwitchAccountSuccess(SuperLogin login);

	/** 通知游戏回到登录界面切换账号 */
	void onNoticeGameToSwitchAccount();
}
