package cn.mibetia.supersdk.openinternal;

import cn.mibetia.supersdk.open.SuperLogin;

/**
 * 联运登录(渠道登录后到平台服务器换取openid/token)结果监听
 */
public interface SuperUnionLoginListener {
	void onSuccess(SuperLogin login);

	void onFail(String msg);
}
