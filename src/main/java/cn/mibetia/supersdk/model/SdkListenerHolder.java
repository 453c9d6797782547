package cn.mibetia.supersdk.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.mibetia.supersdk.activity.NewUpdateActivity;
import cn.mibetia.supersdk.activity.NoticeActivity;
import cn.mibetia.supersdk.common.AppConfig;
import cn.mibetia.supersdk.common.PreferenceHelper;
import cn.mibetia.supersdk.common.ResIds;
import cn.mibetia.supersdk.common.StringUtil;
import cn.mibetia.supersdk.core.SdkCore;
import cn.mibetia.supersdk.core.SocialRequests;
import cn.mibetia.supersdk.network.BindResultCallback;
import cn.mibetia.supersdk.network.SendCodeCallback;
import cn.mibetia.supersdk.network.UpdateCheckCallback;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperNearbyUserListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperQueryRoleBindDataListener;
import cn.mibetia.supersdk.open.SuperRoleBindInfo;
import cn.mibetia.supersdk.open.SuperRoleBindListener;
import cn.mibetia.supersdk.open.SuperShareListener;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.openinternal.Response;
import cn.mibetia.supersdk.openinternal.ResponseInit;
import cn.mibetia.supersdk.openinternal.SuperUnionLoginListener;

/**
 * 超级SDK接口的基类：保存初始化信息与检查更新的回调，完成与渠道无关的公共流程
 * （检查更新、公告、联合登录、加载框）。各接口的默认实现为空，由子类转发给渠道。
 */
public abstract class SdkListenerHolder {
	private static final String TAG = SdkListenerHolder.class.getSimpleName();
	private static final String shownNoticeKey = "SuperSdkShownNotice";

	// 检查更新的回调，更新界面与公告界面结束后继续初始化
	private static UpdateCheckCallback initCallback = null;
	// 公告标志为2时：本次启动是否显示公告（本机未显示过的公告才显示）
	private static boolean noticePending = false;

	private boolean initSuccess = false;
	private Activity loadingActivity = null;
	private ProgressDialog loadingDialog = null;

	public static UpdateCheckCallback getInitCallback() {
		return initCallback;
	}

	public static boolean isNoticePending() {
		return noticePending;
	}

	/**
	 * 记下已显示的公告，公告标志为2时同一公告只显示一次
	 */
	public static void setNoticeShown(Context ctx, String content) {
		noticePending = false;
		PreferenceHelper.getInstance(ctx).putString(shownNoticeKey, content);
	}

	public boolean isInitSuccess() {
		return initSuccess;
	}

	public void setInitSuccess(boolean success) {
		initSuccess = success;
	}

	/**
	 * 保存游戏传入的应用信息，后续请求由此取得appid、签名密钥、包号及环境
	 */
	public void init(Activity act, InitInfo info, SuperInitListener listener) {
		AppConfig.setAppId(act, info.getAppId());
		AppConfig.signKey = info.getSignKey();
		AppConfig.packetId = info.getPacketid();
		AppConfig.debugMode = info.getDebugMode();
	}

	/**
	 * 检查更新：无更新时按公告标志显示公告或回调500继续；有更新时打开更新界面
	 */
	public void checkUpdate(Activity act, UpdateCheckCallback callback) {
		initCallback = callback;
		ResponseInit init = SdkCore.getInstance().getInit(act);
		String content = init.getNoticeContent() == null ? "" : init.getNoticeContent();
		noticePending = !content.equals(PreferenceHelper.getInstance(act).getString(shownNoticeKey, ""));
		if (init.getUpdateflag() == 1 || init.getUpdateflag() == 2) {
			LogUtil.i(TAG, "有更新，更新标志 = " + init.getUpdateflag());
			Intent intent = new Intent(act, NewUpdateActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			act.startActivity(intent);
		} else if (init.getNoticeFlag() == 1 || (init.getNoticeFlag() == 2 && noticePending)) {
			Intent intent = new Intent(act, NoticeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			act.startActivity(intent);
		} else if (callback != null) {
			callback.callback(500, null);
		}
	}

	/**
	 * 联合登录：把渠道登录信息提交到超级SDK服务器，换取平台的openid与token
	 */
	public void unionLogin(final Context ctx, final SuperLogin login,
			final SuperUnionLoginListener listener) {
		SocialRequests.submitLogin(ctx, login, new Callback() {

			@Override
			public void onSuccess(Response resp) {
				LoginInfo info = (LoginInfo) resp;
				SuperLogin superLogin = new SuperLogin(info.getOpenid(), info.getToken(),
						login.getUsername(), login.getNick(), login.getTimestamp(),
						StringUtil.isEmpty(info.getExtstr()) ? login.getExtendparam() : info.getExtstr());
				SdkCore.getInstance().setLogin(ctx, superLogin);
				if (listener != null) {
					listener.onSuccess(superLogin);
				}
			}

			@Override
			public void onFail(int errorCode, String msg) {
				LogUtil.i(TAG, "联合登录失败 code = " + errorCode + " msg = " + msg);
				if (listener != null) {
					listener.onFail(msg + "(" + errorCode + ")");
				}
			}
		});
	}

	public void showLoading(final Context ctx) {
		hideLoading();
		loadingActivity = (Activity) ctx;
		loadingActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadingDialog = new ProgressDialog(ctx, ResIds.style.loadingDialog);
				loadingDialog.setMessage("正在加载...");
				loadingDialog.setIndeterminate(false);
				loadingDialog.setCancelable(false);
				loadingDialog.setIndeterminateDrawable(ctx.getResources()
						.getDrawable(ResIds.drawable.loadingProgress));
				loadingDialog.show();
			}
		});
	}

	public void hideLoading() {
		if (loadingActivity != null) {
			loadingActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
				}
			});
		}
	}

	// ====== 以下为接口的默认实现（空），由子类转发给渠道 ======

	public abstract boolean isHasPlatform();

	public abstract boolean isHasSwitchAccount();

	public abstract boolean isHasShareBoard();

	public abstract boolean isHasThirdNearbyUser();

	public abstract void onNewIntent(Context ctx, Intent intent);

	public void login(Activity act, SuperLoginListener listener) {
	}

	public void pay(Activity act, PayInfo payInfo, SuperPayListener listener) {
	}

	public void enterPlatform(Activity act) {
	}

	public void logout(Activity act, SuperLogoutListener listener) {
	}

	public void exit(Activity act) {
	}

	public void collectData(Activity act, CollectInfo info) {
	}

	public void switchAccount(Activity act) {
	}

	public void queryRoleIsBind(Context context, SuperRoleBindInfo rolebindinfo,
			SuperQueryRoleBindDataListener listener) {
	}

	public void bindRole(Activity activity, SuperRoleBindInfo rolebindinfo,
			SuperRoleBindListener listener) {
	}

	public void sendVerifyCode(Context context, String phone, BindType type,
			SendCodeCallback listener) {
	}

	public void bindRole(Context context, RoleInfo info, BindResultCallback listener) {
	}

	public void queryRoleBindData(Context context, String roleName, String serverId,
			String openId, SuperQueryRoleBindDataListener listener) {
	}

	public void onCreate(Context ctx) {
	}

	public void onResume(Context ctx) {
	}

	public void onPause(Context ctx) {
	}

	public void onStart(Context ctx) {
	}

	public void onRestart(Context ctx) {
	}

	public void onStop(Context ctx) {
	}

	public void onDestroy(Context ctx) {
	}

	public void enterShareBoardView(Context ctx, int serverId, String customInfo,
			SuperShareListener listener) {
	}

	public void registerShareShake(Context ctx, int serverId, String customInfo,
			SuperShareListener listener) {
	}

	public void unregisterShareShake(Context ctx) {
	}

	public void entryThirdNearbyUser(Context ctx, SuperNearbyUserListener listener) {
	}

	public void setSharePic(Bitmap bitmap) {
	}

	public void setQQSharePic(String url) {
	}

	public void setShareContent(String content) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public void commonApi1(Object... objects) {
	}

	public void commonApi2(Object... objects) {
	}
}
