package cn.mibetia.supersdk.core;

import android.content.Context;

/**
 * 在线时长统计: 初始化应答开启上报时, 登录时上报会话开始, 登出时上报会话结束
 */
public class SessionTracker {
	private static String openid = null;

	public static synchronized void onLogin(Context context, String loginOpenid) {
		if (SdkCore.getInstance().getInit(context).isReportOnlineTimeFlag()) {
			openid = loginOpenid;
			SocialRequests.enableFlag(context, loginOpenid, null);
		}
	}

	public static synchronized void onLogout(Context context) {
		if (openid != null) {
			SocialRequests.disableFlag(context, openid, null);
			openid = null;
		}
	}
}
