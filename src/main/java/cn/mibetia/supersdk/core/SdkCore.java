package cn.mibetia.supersdk.core;

import android.content.Context;

import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.openinternal.ResponseInit;

/**
 * 保存初始化应答与当前登录信息; 尚无时返回空对象
 */
public class SdkCore {
	private static SdkCore instance = null;
	private ResponseInit init;
	private SuperLogin login;

	private SdkCore() {
	}

	public static synchronized SdkCore getInstance() {
		if (instance == null) {
			instance = new SdkCore();
		}
		return instance;
	}

	public ResponseInit getInit(Context context) {
		return init != null ? init : new ResponseInit();
	}

	public void setInit(Context context, ResponseInit init) {
		this.init = init;
	}

	public SuperLogin getLogin(Context context) {
		return login != null ? login : new SuperLogin();
	}

	public void setLogin(Context context, SuperLogin login) {
		this.login = login;
	}
}
