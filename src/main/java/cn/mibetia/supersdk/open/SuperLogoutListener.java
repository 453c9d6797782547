package cn.mibetia.supersdk.open;

/**
 * 注销(退出)回调
 */
public interface SuperLogoutListener {
	/** 渠道没有退出框, 由游戏弹出自己的退出框 */
	void onGamePopExitDialog();

	/** 渠道退出框中确认退出 */
	void onGameExit();
}
