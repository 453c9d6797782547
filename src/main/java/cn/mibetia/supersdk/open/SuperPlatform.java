package cn.mibetia.supersdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.mibetia.supersdk.core.ChannelSdkProxy;

/**
 * 超级SDK对游戏开放的接口，转发给渠道代理ChannelSdkProxy
 */
public class SuperPlatform {
	private static SuperPlatform instance = null;

	private SuperPlatform() {
	}

	public static synchronized SuperPlatform getInstance() {
		if (instance == null) {
			instance = new SuperPlatform();
		}
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Activity act, InitInfo info, SuperInitListener listener) {
		ChannelSdkProxy.getInstance().init(act, info, listener);
	}

	/**
	 * 登录
	 */
	public void login(Activity act, SuperLoginListener listener) {
		ChannelSdkProxy.getInstance().login(act, listener);
	}

	/**
	 * 支付
	 */
	public void pay(Activity act, PayInfo payInfo, SuperPayListener listener) {
		ChannelSdkProxy.getInstance().pay(act, payInfo, listener);
	}

	/**
	 * 注销
	 */
	public void logout(Activity act, SuperLogoutListener listener) {
		ChannelSdkProxy.getInstance().logout(act, listener);
	}

	/**
	 * 退出
	 */
	public void exit(Activity act) {
		ChannelSdkProxy.getInstance().exit(act);
	}

	/**
	 * 角色信息采集
	 */
	public void collectData(Activity act, CollectInfo info) {
		ChannelSdkProxy.getInstance().collectData(act, info);
	}

	public boolean isHasSwitchAccount() {
		return ChannelSdkProxy.getInstance().isHasSwitchAccount();
	}

	public void switchAccount(Activity act) {
		ChannelSdkProxy.getInstance().switchAccount(act);
	}

	// ====== 生命周期 ======

	public void onCreate(Context ctx) {
		ChannelSdkProxy.getInstance().onCreate(ctx);
	}

	public void onStart(Context ctx) {
		ChannelSdkProxy.getInstance().onStart(ctx);
	}

	public void onRestart(Context ctx) {
		ChannelSdkProxy.getInstance().onRestart(ctx);
	}

	public void onResume(Context ctx) {
		ChannelSdkProxy.getInstance().onResume(ctx);
	}

	public void onPause(Context ctx) {
		ChannelSdkProxy.getInstance().onPause(ctx);
	}

	public void onStop(Context ctx) {
		ChannelSdkProxy.getInstance().onStop(ctx);
	}

	public void onDestroy(Context ctx) {
		ChannelSdkProxy.getInstance().onDestroy(ctx);
	}

	public void onNewIntent(Context ctx, Intent intent) {
		ChannelSdkProxy.getInstance().onNewIntent(ctx, intent);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		ChannelSdkProxy.getInstance().onWindowFocusChanged(hasFocus);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		ChannelSdkProxy.getInstance().onActivityResult(requestCode, resultCode, intent);
	}
}
