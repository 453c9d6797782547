/*
 * Stand-in for the UC channel SDK adapter (the channel's own login, billing, user centre and
 * exit dialog), which cannot be had here. ChannelSdkProxy loads it by name as SdkOfThirdPartner.
 * Its login signs in a channel account of its own (uid "uc<n>", a fresh session token) and
 * completes through ChannelSdkProxy.unionLogin, so the platform server issues the openid and
 * token; switchAccount moves to the next channel account the same way. Its pay answers unpaid
 * (onFail) unless a test's own call setPays(true) makes it pay. It keeps what it was handed:
 * the init info, orders, collected role data, and every lifecycle, share and platform call.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.mibetia.supersdk.core.ChannelSdkProxy;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperNearbyUserListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperShareListener;
import cn.mibetia.supersdk.openinternal.SdkOfThirdPartner;
import cn.mibetia.supersdk.openinternal.SuperUnionLoginListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class SuperThirdSdk implements SdkOfThirdPartner {
	public static final int PARTNER_ID = 1001;

	private static SuperThirdSdk current;

	public InitInfo initInfo;
	public final List<String> calls = new ArrayList<String>();
	public final List<CollectInfo> collected = new ArrayList<CollectInfo>();
	public final List<PayInfo> orders = new ArrayList<PayInfo>();
	public Bitmap sharePic;
	public boolean hasExitDialog = true;
	private boolean pays = false;
	private int account = 1;
	private SuperLoginListener loginListener;

	public SuperThirdSdk() {
		current = this;
	}

	/** The instance ChannelSdkProxy loaded last. */
	public static SuperThirdSdk current() {
		return current;
	}

	/** A test's own call: the next payments are paid (true) or unpaid (false, the default). */
	public void setPays(boolean pays) {
		this.pays = pays;
	}

	public int getThirdPartnerId() {
		return PARTNER_ID;
	}

	public String getThirdPartnerName() {
		return "uc";
	}

	public boolean isHasPlatform() {
		return true;
	}

	public boolean isHasSwitchAccount() {
		return true;
	}

	public boolean isSupportFloat() {
		return false;
	}

	public boolean isHasShareBoard() {
		return true;
	}

	public boolean isHasThirdNearbyUser() {
		return true;
	}

	public void init(Activity act, InitInfo info, SuperInitListener listener) {
		initInfo = info;
		calls.add("init");
		listener.onSuccess();
	}

	public void login(Activity act, SuperLoginListener listener) {
		calls.add("login");
		loginListener = listener;
		signIn(act, false);
	}

	public void switchAccount(Activity act) {
		calls.add("switchAccount");
		if (loginListener != null) {
			account++;
			signIn(act, true);
		}
	}

	/** The channel account signs in, then the platform server issues openid and token. */
	private void signIn(Activity act, final boolean switched) {
		final SuperLoginListener listener = loginListener;
		SuperLogin login = new SuperLogin("uc" + account, UUID.randomUUID().toString(),
				"uc" + account, "uc" + account, System.currentTimeMillis() / 1000, "");
		ChannelSdkProxy.getInstance().unionLogin(act, login, new SuperUnionLoginListener() {

			@Override
			public void onSuccess(SuperLogin login) {
				if (switched) {
					listener.onSwitchAccountSuccess(login);
				} else {
					listener.onLoginSuccess(login);
				}
			}

			@Override
			public void onFail(String msg) {
				listener.onLoginFail(msg);
			}
		});
	}

	public void pay(Activity act, PayInfo info, SuperPayListener listener) {
		orders.add(info);
		if (pays) {
			listener.onComplete();
		} else {
			listener.onFail("unpaid");
		}
	}

	public void enterPlatform(Activity act) {
		calls.add("enterPlatform");
	}

	/** With its exit dialog the player confirms the exit; without, the game pops its own. */
	public void logout(Activity act, final SuperLogoutListener listener) {
		calls.add("logout");
		if (!hasExitDialog) {
			listener.onGamePopExitDialog();
			return;
		}
		new AlertDialog.Builder(act).setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onGameExit();
					}
				}).setNegativeButton("取消", null).show();
	}

	public void exit(Activity act) {
		calls.add("exit");
	}

	public void collectData(Activity act, CollectInfo info) {
		collected.add(info);
	}

	public void onCreate(Context ctx) {
		calls.add("onCreate");
	}

	public void onResume(Context ctx) {
		calls.add("onResume");
	}

	public void onPause(Context ctx) {
		calls.add("onPause");
	}

	public void onStart(Context ctx) {
		calls.add("onStart");
	}

	public void onRestart(Context ctx) {
		calls.add("onRestart");
	}

	public void onStop(Context ctx) {
		calls.add("onStop");
	}

	public void onDestroy(Context ctx) {
		calls.add("onDestroy");
	}

	public void onNewIntent(Context ctx, Intent intent) {
		calls.add("onNewIntent");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		calls.add("onActivityResult " + requestCode + " " + resultCode);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		calls.add("onWindowFocusChanged " + hasFocus);
	}

	public void enterShareBoardView(Context ctx, int serverId, String customInfo, SuperShareListener listener) {
		calls.add("enterShareBoardView " + serverId + " " + customInfo);
	}

	public void registerShareShake(Context ctx, int serverId, String customInfo, SuperShareListener listener) {
		calls.add("registerShareShake " + serverId + " " + customInfo);
	}

	public void unregisterShareShake(Context ctx) {
		calls.add("unregisterShareShake");
	}

	public void entryThirdNearbyUser(Context ctx, SuperNearbyUserListener listener) {
		calls.add("entryThirdNearbyUser");
	}

	public void setSharePic(Bitmap bitmap) {
		sharePic = bitmap;
	}

	public void setQQSharePic(String url) {
		calls.add("setQQSharePic " + url);
	}

	public void setShareContent(String content) {
		calls.add("setShareContent " + content);
	}

	public void commonApi1(Object... objects) {
		calls.add("commonApi1 " + Arrays.toString(objects));
	}

	public void commonApi2(Object... objects) {
		calls.add("commonApi2 " + Arrays.toString(objects));
	}
}
