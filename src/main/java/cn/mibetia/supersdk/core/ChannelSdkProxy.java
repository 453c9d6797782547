/*
 * Forwards the game-facing SDK calls (init, login, pay, platform, sharing, role binding and
 * activity lifecycle) to a channel implementation that is loaded by reflection. Each channel
 * callback is wrapped so that the game's listener runs on the activity's UI thread. One shared
 * instance holds the state: the loaded channel object, flags for login, payment, binding and init
 * in progress, and the switch for the float icon. Init must succeed first, because most forwarding
 * methods check isInitSuccess and otherwise do nothing. Init applies asset overrides, may show a
 * welcome screen, posts app info to the server, caches the reply, starts ads, and then runs an
 * update check whose result starts the channel's own init.
 */
package cn.mibetia.supersdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.mibetia.supersdk.activity.BindRoleActivity;
import cn.mibetia.supersdk.activity.NoticeActivity;
import cn.mibetia.supersdk.activity.RegisterActivity;
import cn.mibetia.supersdk.activity.WelcomeActivity;
import cn.mibetia.supersdk.common.AppConfig;
import cn.mibetia.supersdk.common.DisplayUtils;
import cn.mibetia.supersdk.common.ErrorMessages;
import cn.mibetia.supersdk.common.ManifestUtil;
import cn.mibetia.supersdk.common.PreferenceHelper;
import cn.mibetia.supersdk.common.SdkEnvironment;
import cn.mibetia.supersdk.common.StorageUtil;
import cn.mibetia.supersdk.common.StringUtil;
import cn.mibetia.supersdk.floatwindow.FloatPlace;
import cn.mibetia.supersdk.floatwindow.FloatView;
import cn.mibetia.supersdk.floatwindow.FloatViewManager;
import cn.mibetia.supersdk.model.BindType;
import cn.mibetia.supersdk.model.FlagResponse;
import cn.mibetia.supersdk.model.RoleInfo;
import cn.mibetia.supersdk.model.SdkListenerHolder;
import cn.mibetia.supersdk.model.ValidateResponse;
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
import cn.mibetia.supersdk.openinternal.ResponseOrder;
import cn.mibetia.supersdk.openinternal.SdkOfThirdPartner;
import cn.mibetia.supersdk.openinternal.SuperUnionLoginListener;
import cn.mibetia.supersdk.ui.MessageDialog;

import com.renbedor.sdk.open.CwAdsSdkApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * 代理第三方渠道SDK，统一转发初始化、登录、支付及生命周期等接口
 */
public class ChannelSdkProxy extends SdkListenerHolder {
	private static final int defaultLimit = 100;
	/**
	 * Preferences key for the openid of the last successful login or account switch. onLoginFail
	 * reads it back when a channel login fails.
	 */
	private static final String userOpenIdTagKey = "userOpenIdTag";
	private static final String TAG = ChannelSdkProxy.class.getSimpleName();//日志标识
	/**
	 * Created eagerly, so the constructor's reflective load of the channel class runs when this
	 * class is first used, not on the first call to getInstance.
	 */
	private static ChannelSdkProxy instance = new ChannelSdkProxy();
	/**
	 * Set by setApplicationContext, or by the first init call if it is still null. A later init
	 * never replaces a context that is already stored.
	 */
	private static Context applicationContext = null;

	/**
	 * Stays null when the reflective load in the constructor fails. init then reports failure, and
	 * the lifecycle and query methods check it for null before forwarding.
	 */
	private SdkOfThirdPartner thirdPartySdk = null;

	/**
	 * Rebuilt on each login call that passes the init check. It sits between the channel and the
	 * game's listener.
	 */
	private SuperLoginListener wrappedLoginListener = null;

	/**
	 * True only when the channel offers a platform or account switching but has no float icon of
	 * its own. showFloat, hideFloat and recycleFloat all do nothing while it is false.
	 */
	private boolean floatEnabled = false;

	/**
	 * Set true when a login or account switch finishes without the binding or notice paths.
	 * Cleared by onNoticeGameToSwitchAccount and by exit. showFloat, onResume and onPause depend
	 * on it.
	 */
	private boolean loggedIn = false;

	/**
	 * Blocks a second pay call while the server order request is pending. Both server outcomes
	 * clear it before the channel payment starts.
	 */
	private boolean paying = false;

	/**
	 * Blocks a second bindRole call until the binding query returns. Each of the three query
	 * outcomes clears it.
	 */
	private boolean binding = false;

	/**
	 * Role data of the binding in progress, stored just before BindRoleActivity starts and exposed
	 * through getRoleBindInfo.
	 */
	private SuperRoleBindInfo roleBindInfo = null;

	private SuperLoginListener loginListener;

	/**
	 * Created lazily by checkAccountBinding and exposed through getUpdateCallback. Its success
	 * branch shows the update notice; failure does nothing.
	 */
	private Callback updateCallback;

	private SuperRoleBindListener roleBindListener = null;

	/**
	 * Keeps the welcome screen to at most one showing for the life of this instance.
	 */
	private boolean welcomeShown = false;

	/**
	 * Set at the start of the full init flow. Any init call made while it is set returns at once
	 * without touching the listener.
	 */
	private boolean initInProgress = false;

	/**
	 * Both outcomes continue into requestInit. It is read from outside through getWelcomeCallback.
	 */
	private Callback welcomeCallback;

	/**
	 * Makes initLogFlag decide the logging flag once. onCreate and init both call it.
	 */
	private boolean logFlagHandled = false;

	public static void setApplicationContext(Context ctx) {
		applicationContext = ctx;
	}

	/**
	 * 得到上下文
	 * @return
	 */
	public static Context getApplicationContext() {
		return applicationContext;
	}

	public Callback getWelcomeCallback() {
		return welcomeCallback;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public SuperRoleBindListener getRoleBindListener() {
		return roleBindListener;
	}

	public SuperRoleBindInfo getRoleBindInfo() {
		return roleBindInfo;
	}

	public Callback getUpdateCallback() {
		return updateCallback;
	}

	/**
	 * Resolves the channel class from AppConfig, falling back to the built-in default name when
	 * that is empty. The class needs an accessible no-argument constructor and must implement
	 * SdkOfThirdPartner. The three caught reflection errors are only logged, which leaves
	 * thirdPartySdk null.
	 */
	private ChannelSdkProxy() {
		try {
			String className = AppConfig.thirdSdkClassName;
			LogUtil.i(TAG, "Third class name = " + className);
			if (StringUtil.isEmpty(className)) {
				className = "cn.mibetia.supersdk.channel.SuperThirdSdk";
			}
			thirdPartySdk = (SdkOfThirdPartner) Class.forName(className).newInstance();

			// Publishes the channel's partner id into the shared config, where getPartnerId reads
			// it later.
			AppConfig.thirdPartnerId = thirdPartySdk.getThirdPartnerId();
			LogUtil.i(TAG, "当前联运方ID为：" + AppConfig.thirdPartnerId);
			LogUtil.i(TAG, "当前联运方为：" + thirdPartySdk.getThirdPartnerName());

			// Example: platform true, switch account false, supportFloat false gives floatEnabled
			// true and FloatView entries (true, false). If supportFloat is true, the float stays
			// off whatever the other two flags are.
			if ((thirdPartySdk.isHasPlatform() || thirdPartySdk
					.isHasSwitchAccount())
					&& !thirdPartySdk.isSupportFloat()) {
				floatEnabled = true;
				FloatView.setEntries(thirdPartySdk.isHasPlatform(),
						thirdPartySdk.isHasSwitchAccount());
			}
			
		} catch (InstantiationException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "实例化第三方SDK错误！");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "无法访问指定类、字段、方法或构造方法的定义");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "没有找到对应的类名！");
		}

	}

	/**
	 * 获取ChannelSdkProxy实例
	 * 
	 * @return
	 */
	public static synchronized ChannelSdkProxy getInstance() {
		// Synchronized so that concurrent first callers see the same instance.
		if (instance == null) {
			instance = new ChannelSdkProxy();
		}
		return instance;
	}

	/**
	 * 日志中隐藏密钥内容
	 */
	private static String maskSecret(String secret) {
		// Returns null or empty input unchanged, so logs still show that the value is absent. Any
		// other value becomes six asterisks.
		return StringUtil.isEmpty(secret) ? secret : "******";
	}

	/**
	 * Reads the ad settings from the cached init reply, so it must run after SdkCore.setInit. A
	 * nonzero ad flag turns ads on. A non-numeric app id makes Long.parseLong throw, and that
	 * exception, like any other here, is only logged and ads are skipped.
	 */
	private void initAds(Activity act) {

		if (SdkCore.getInstance().getInit(act).getAdOpenFlag() != 0) {
			LogUtil.i(TAG, "开启了广告");
			try {
				String adAppid = SdkCore.getInstance().getInit(act).getAdAppid();
				String adAppkey = SdkCore.getInstance().getInit(act).getAdAppkey();
				LogUtil.i(TAG, "adAppid = " + adAppid);
				LogUtil.i(TAG, "adAppkey = " + maskSecret(adAppkey));
				CwAdsSdkApi.push(act.getApplicationContext(), Long.parseLong(adAppid),
						adAppkey, DisplayUtils.getAdChannel(act), false);
			} catch (Exception e1) {
				LogUtil.i(TAG, "开启广告出错了~");
			}
		} else {
			LogUtil.i(TAG, "关闭了广告");
		}
	}

	/**
	 * 初始化接口
	 * 
	 * @param act
	 *            调用游戏应用的上下文
	 * @param info
	 *            初始化信息
	 * @param listener
	 *            初始化回调
	 */
	@Override
	public void init(final Activity act, final InitInfo info,
			final SuperInitListener listener) {
		// Uses initAndWrite rather than write, since init is the first step recorded in the action
		// log.
		ActionLog.initAndWrite("1.init    初始化动作", act);
		if (applicationContext == null) {
			applicationContext = act.getApplicationContext();
		}
		// Re-entrant calls during an init in progress are dropped, and their listeners are never
		// called.
		if (!initInProgress) {
			initInProgress = true;
			if (thirdPartySdk == null) {
				// Cleared so that a later init call can retry once the channel class becomes
				// loadable.
				initInProgress = false;
				if (listener != null) {
					listener.onFail("获取第三方类失败");
				}
			} else {
				// Runs before the logging below so that those lines are printed when the flag file
				// or asset enables logging.
				initLogFlag(act);
				LogUtil.i(TAG, "call super sdk function init");
				LogUtil.i(TAG, "传入的应用信息:");
				LogUtil.i(TAG, "appid = " + info.getAppId());
				LogUtil.i(TAG, "signkey = " + maskSecret(info.getSignKey()));
				LogUtil.i(TAG, "packetid = " + info.getPacketid());
				LogUtil.i(TAG, "debugmodel = " + info.getDebugMode());

				// 本地有appid信息则使用本地appid信息
				String localAppid = readAssetFile(act,
						"ewansupersdk/ewan_appid.txt");
				if (!StringUtil.isEmpty(localAppid)) {
					LogUtil.i(TAG, "读取到了本地的appid " + localAppid);
					info.setAppId(localAppid);
				}

				// 本地有signkey信息则使用本地signkey信息
				String localSignkey = readAssetFile(act,
						"ewansupersdk/ewan_signkey.txt");
				if (!StringUtil.isEmpty(localSignkey)) {
					LogUtil.i(TAG, "读取到了本地的signkey " + maskSecret(localSignkey));
					info.setSignKey(localSignkey);
				}

				// 本地有packetid信息则使用本地packetid信息
				String localPacketid = readAssetFile(act,
						"ewansupersdk/ewan_packetid.txt");
				if (!StringUtil.isEmpty(localPacketid)) {
					LogUtil.i(TAG, "读取到了本地的packetid " + localPacketid);
					info.setPacketid(localPacketid);
				}
				// 本地有debugmodel信息则使用本地debugmodel信息
				String localDebugmodel = readAssetFile(act,
						"ewansupersdk/ewan_debugmodel.txt");
				if (!StringUtil.isEmpty(localDebugmodel)) {
					LogUtil.i(TAG, "读取到了本地的debugmodel  " + localDebugmodel);
					// Only the exact text "0" selects mode 0. Any other non-empty content, such as
					// "2" or "true", becomes 1.
					if(localDebugmodel.equals("0")){
						info.setDebugMode(0);
					}
					else{
						info.setDebugMode(1);
					}
				}

				// Mode 0 is treated as the test environment, and the player is warned with a long
				// toast.
				if (info.getDebugMode() == 0) {
					act.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(act, "请注意，您使用的是云川测试环境！",
									Toast.LENGTH_LONG).show();
						}
					});
				}

				LogUtil.i(TAG, "设置后的应用信息:");
				LogUtil.i(TAG, "appid = " + info.getAppId());
				LogUtil.i(TAG, "signkey = " + maskSecret(info.getSignKey()));
				LogUtil.i(TAG, "packetid = " + info.getPacketid());
				LogUtil.i(TAG, "debugmodel = " + info.getDebugMode());

				// When an earlier init already succeeded, success is reported again on the UI
				// thread without another server round trip.
				if (isInitSuccess()) {
					LogUtil.i(TAG,
							"SDK已经初始化成功，无需重复初始化！！！");
					initInProgress = false;
					if (listener != null) {
						act.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								listener.onSuccess();
							}
						});
					}
				} else {

					AppConfig.thirdPartnerId = thirdPartySdk
							.getThirdPartnerId();
					LogUtil.i(TAG,
							"Get the third parter uid : "
									+ AppConfig.thirdPartnerId);

					// The base class receives the call before the server request begins.
					super.init(act, info, listener);
					// 判断是否需要显示欢迎界面
					String showWelcomeActivityFlag = ManifestUtil
							.getMetaData(act, "EWAN_SHOW_WELCOME_ACTIVITY_FLAG");
					// The welcome screen is shown only when the manifest meta-data is exactly "1"
					// and it has not been shown yet. Init then continues through welcomeCallback
					// rather than calling requestInit directly.
					if (!StringUtil.isEmpty(showWelcomeActivityFlag)
							&& showWelcomeActivityFlag.equals("1")
							&& !welcomeShown) {// 需要显示欢迎界面
						// Created only once, so it keeps the act, info and listener of the first
						// call that reached this branch.
						if (welcomeCallback == null) {
							welcomeCallback = new Callback() {

								@Override
								public void onSuccess(Response resp) {
									requestInit(act, info, listener);
								}

								@Override
								public void onFail(int errorCode,
										String msg) {
									requestInit(act, info, listener);
								}
							};
						}
						welcomeShown = true;
						// NEW_TASK together with CLEAR_TOP: if WelcomeActivity is already on top
						// of the stack, it is brought back instead of a duplicate being stacked.
						Intent intent = new Intent();
						intent.setFlags(
								Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(act,
								WelcomeActivity.class);
						act.startActivity(intent);
					} else {
						requestInit(act, info, listener);
					}
				}
			}
		}
	}

	private void requestInit(final Activity act, final InitInfo info,
			final SuperInitListener listener) {
		// Posts app info to the server. Only a ResponseInit reply moves the flow forward; a reply
		// of any other type is ignored.
		SocialRequests.sendAppInfo(act, new Callback() {

			@Override
			public void onSuccess(Response resp) {
				if (resp instanceof ResponseInit) {
					ResponseInit init = (ResponseInit) resp;

					// 首先缓存初始化返回值
					SdkCore.getInstance().setInit(act, init);

					// 初始化广告
					initAds(act);

					// 检查更新，结果码为500或502时调用第三方SDK初始化
					checkUpdate(act, new UpdateCheckCallback() {

						@Override
						public void callback(int code, String msg) {
							// Only codes 500 and 502 start the channel init. Any other code ends
							// the flow here without calling the listener or clearing
							// initInProgress.
							switch (code) {
								case 500 :
								case 502 :
								{
									// A copy of the caller's info carries the server reply as its
									// attached object, so the channel sees the server's settings.
									InitInfo newInitInfo = new InitInfo(info);
									newInitInfo.setObject(init);
									thirdPartySdk.init(act, newInitInfo,
											new SuperInitListener() {
												@Override
												public void onSuccess() {
													initInProgress = false;
													// The success flag is set only here, after the
													// channel confirms. Every init-gated method in this
													// class waits for it.
													setInitSuccess(true);
													if (listener != null) {
														act.runOnUiThread(
														        new Runnable() {
														            @Override
														            public void run() {
														            	listener.onSuccess();
														            }
														        });
													}
												}

												@Override
												public void onFail(String msg) {
													initInProgress = false;
													if (listener != null) {
														act.runOnUiThread(
														        new Runnable() {
														            @Override
														            public void run() {
														            	listener.onFail(msg);
														            }
														        });
													}
												}

											});
									break;
								}
								default :
									break;
							}
						}
					});

				}
			}

			@Override
			public void onFail(int errorCode, String msg) {
				// The failure text shown to the game is the message followed by the code in
				// brackets. For example, message "timeout" with code 1001 becomes "timeout(1001)".
				LogUtil.i(TAG, "超级SDK初始化失败\n" + "code = " + errorCode
						+ "\n" + "msg = " + msg);
				initInProgress = false;
				if (listener != null) {
					act.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							listener.onFail(msg + "(" + errorCode + ")");
						}
					});
				}
			}
		});
	}

	/**
	 * Forces the cached update flag to 1 and fills in a default tip when the server sent none.
	 * checkUpdate then runs against those values, and its result code is ignored by the empty
	 * callback.
	 */
	private void showUpdateNotice(final Activity act) {
		SdkCore.getInstance().getInit(act).setUpdateflag(1);// 本地更新标志强制设置为1
		if (StringUtil.isEmpty(SdkCore.getInstance().getInit(act).getTipinfo())) {
			SdkCore.getInstance().getInit(act).setTipinfo("需要更新成云川平台游戏包才能进行正常游戏！");
		}

		checkUpdate(act, new UpdateCheckCallback() {

			@Override
			public void callback(int code, String msg) {
			}
		});
	}

	/**
	 * An empty or null openid goes straight to the update notice. Otherwise a dialog explains that
	 * the account must be converted, and its confirm button opens RegisterActivity with the
	 * openid.
	 */
	private void checkAccountBinding(final Activity act,
			final String openid) {
		// Created once and reused, so it keeps the activity from the first call.
		if (updateCallback == null) {
			updateCallback = new Callback() {

				@Override
				public void onSuccess(Response resp) {
					showUpdateNotice(act);// 这个方法调用 "引导更新平台游戏包" 的对话框
				}

				@Override
				public void onFail(int errorCode, String msg) {
				}
			};
		}

		if (StringUtil.isEmpty(openid)) {
			// 未登录
			showUpdateNotice(act);// 这个方法调用 "引导更新平台游戏包" 的对话框
		} else {
			act.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The server's notice text is used when present; otherwise a fixed default is
					// shown.
					String noticeContent = SdkCore.getInstance()
							.getInit(
									act)
							.getNoticeContent();
					if (StringUtil.isEmpty(noticeContent)) {
						noticeContent = "   您的帐号需要转换成云川帐号才能继续登入游戏！";
					}

					new MessageDialog(act, "   提 示   ", noticeContent, "确定",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(act,
											RegisterActivity.class);
									intent.setFlags(
											Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.addFlags(
											Intent.FLAG_ACTIVITY_CLEAR_TOP);
									// The openid travels to RegisterActivity under its OPENID_TAG
									// extra key.
									intent.putExtra(
											RegisterActivity.OPENID_TAG,
											openid);
									act.startActivity(intent);
								}
							}).show();

				}
			});

		}
	}

	/**
	 * 登陆接口
	 * 
	 * @param act
	 *            调用游戏应用的上下文
	 * @param listener
	 *            登录回调
	 */
	@Override
	public void login(final Activity act,
			final SuperLoginListener listener) {
		// The base class is notified first. The raw listener is then kept for getLoginListener.
		super.login(act, listener);
		this.loginListener = listener;
		LogUtil.i(TAG, "call super sdk function login");
		ActionLog.write("2.login    登录动作");

		// Without a finished init, the game gets only a toast; the listener is not called.
		if (!isInitSuccess()) {
			LogUtil.i("", "login init fail");
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(act,
							"Sdk尚未初始化成功，请先初始化SDK！",
							Toast.LENGTH_LONG).show();
				}
			});
			return;
		} else {
			wrappedLoginListener = new SuperLoginListener() {

				@Override
				public void onLoginSuccess(SuperLogin info) {
					// Stored before the branch, so a later onLoginFail can use this openid for the
					// binding check.
					PreferenceHelper
							.getInstance(act)
							.putString(userOpenIdTagKey,
									info.getOpenid());
					// With account switching on, a successful login goes to the binding check and
					// the game's onLoginSuccess is not called on this path.
					if (SdkCore.getInstance().getInit(act)
							.getSwitchAccountFlag() != 0) {// 开启了切换账号
						String openid = info.getOpenid();
						checkAccountBinding(act, openid);
					} else {
						// Notice flag 3 opens NoticeActivity instead of completing the login, so
						// loggedIn stays unchanged and the listener is not called here.
						if (SdkCore.getInstance().getInit(act).getNoticeFlag() == 3) {
							Intent noticeIntent = new Intent();
							noticeIntent.setClass(act,
									NoticeActivity.class);
							act.startActivity(noticeIntent);
						} else {
							// Set before showFloat, because showFloat does nothing unless loggedIn
							// is true.
							ChannelSdkProxy.this.loggedIn = true;
							SessionTracker.onLogin(act, info.getOpenid());
							showFloat(act);
							act.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									FloatViewManager
											.getInstance(act)
											.refresh();
									if (listener != null) {
									listener.onLoginSuccess(info);
									}
								}
							});
						}
					}
				}

				@Override
				public void onLoginFail(String msg) {
					if (SdkCore.getInstance().getInit(act)
							.getSwitchAccountFlag() != 0) {// 开启了切换账号
						// 是否需要绑定提示框
						String openid = null;
						try {
							openid = PreferenceHelper
									.getInstance(act)
									.getString(userOpenIdTagKey,
											"");
						} catch (Exception e) {
							e.printStackTrace();
						}
						checkAccountBinding(act, openid);
					} else {
						// 未开启切换账号
						if (listener != null) {
							act.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									FloatViewManager
											.getInstance(act)
											.refresh();
									if (listener != null) {
										listener.onLoginFail(msg);
									}
								}
							});
						}
					}
				}

				@Override
				public void onSwitchAccountSuccess(SuperLogin info) {
					PreferenceHelper
							.getInstance(act)
							.putString(userOpenIdTagKey,
									info.getOpenid());
					// 切换账号开启
					if (SdkCore.getInstance().getInit(act)
							.getSwitchAccountFlag() != 0) {
						// 是否需要绑定根据openid
						String openid = info.getOpenid();
						// 是否需要绑定提示框
						checkAccountBinding(act, openid);
					} else {
						// 不需要绑定
						SessionTracker.onLogout(act);
						ChannelSdkProxy.this.loggedIn = true;
						SessionTracker.onLogin(act, info.getOpenid());
						showFloat(act);
						act.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								FloatViewManager
										.getInstance(act).refresh();
								if (listener != null) {
									listener.onSwitchAccountSuccess(info);
								}
							}
						});
					}
				}

				@Override
				public void onLoginCancel() {
					if (listener != null) {
						act.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								listener.onLoginCancel();
							}
						});
					}
				}

				@Override
				public void onNoticeGameToSwitchAccount() {
					// Ends the session and clears loggedIn, so onResume stops showing the float
					// until the next login.
					SessionTracker.onLogout(act);
					ChannelSdkProxy.this.loggedIn = false;
					if (listener != null) {
						act.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								listener.onNoticeGameToSwitchAccount();
							}
						});
					}
				}
			};
			// The channel reports to the wrapper, never directly to the game's listener.
			thirdPartySdk.login(act, wrappedLoginListener);
		}
	}

	/**
	 * 支付接口
	 * 
	 * @param act
	 *            调用游戏应用的上下文
	 * @param payInfo
	 *            支付信息
	 * @param listener
	 *            支付回调
	 */
	@Override
	public void pay(final Activity act, final PayInfo payInfo,
			final SuperPayListener listener) {
		// A pay call before init succeeds, or while an order request is pending, returns silently
		// without calling the listener.
		super.pay(act, payInfo, listener);
		LogUtil.i(TAG, "call super sdk function pay");
		ActionLog.write("3.pay    支付动作");
		if (!isInitSuccess()) {
			LogUtil.i("", "sdk init fail");
			return;
		} else if (paying) {
			LogUtil.i("", "sdk is paying~~~~~~");
			return;
		} else {
			paying = true;
			showLoading(act);

			// The no-argument Handler binds to the calling thread's Looper, so pay must be called
			// on a thread that has one, such as the UI thread.
			final Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					// 收到服务器返回订单信息
					ResponseOrder order = (ResponseOrder) msg.obj;
					hideLoading();

					// A copy of the caller's pay info carries the server order as its attached
					// object for the channel.
					PayInfo newPayInfo = new PayInfo(payInfo);
					newPayInfo.setObject(order);
					thirdPartySdk.pay(act, newPayInfo,
							new SuperPayListener() {

								@Override
								public void onFail(final String msg) {
									showFloat(act);
									if (listener != null) {
										act.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												listener.onFail(msg);
											}
										});
									}
								}

								@Override
								public void onComplete() {
									showFloat(act);
									// 收到支付回调
									if (listener != null) {
										act.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												listener.onComplete();
											}
										});

									}
								}

								@Override
								public void onCancel() {
									showFloat(act);
									if (listener != null) {
										act.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												listener.onCancel();
											}
										});
									}
								}
							});
					// The float is hidden while the channel's payment UI is up. Each of the three
					// outcomes calls showFloat again, which only takes effect while logged in.
					hideFloat(act);
				}
			};

			// The extend parameter comes from the cached login, so a login must have been stored
			// in SdkCore before pay.
			SocialRequests.submitPayWithExtStr(act, payInfo,
					SdkCore.getInstance().getLogin(act).getExtendparam(), new Callback() {

						@Override
						public void onSuccess(Response resp) {
							hideLoading();
							// Cleared as soon as the server replies, so the guard covers only the
							// order round trip and not the channel payment.
							paying = false;
							if (resp instanceof ResponseOrder) {
								// 收到服务器返回的订单信息，回调给第三方
								ResponseOrder order = (ResponseOrder) resp;
								Message msg = handler.obtainMessage();
								msg.what = 0;
								msg.obj = order;
								handler.sendMessage(msg);
							}
						}

						@Override
						public void onFail(final int errorCode,
								final String msg) {
							hideLoading();
							paying = false;
							// A pay-channel error first shows a dialog with the server message.
							// The listener's onFail runs only after the player taps OK.
							if (errorCode == ErrorMessages.ERROR_PAY_CHANNEL) {
								act.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										hideLoading();
										new AlertDialog.Builder(act)
												.setTitle("提示")
												.setMessage(msg)
												.setPositiveButton("确定",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																if (listener != null) {
																	act.runOnUiThread(
																			new Runnable() {

																				@Override
																				public void run() {
																					listener.onFail(
																							ErrorMessages.getMessage(
																									errorCode)
																									+ "("
																									+ errorCode
																									+ ")");
																				}
																			});
																}
															}
														}).show();
									}
								});
							} else {
								// Any other error goes to the listener at once, as the mapped
								// error text followed by the code in brackets.
								if (listener != null) {
									act.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											listener.onFail(
													ErrorMessages.getMessage(
															errorCode)
															+ "("
															+ errorCode
															+ ")");
										}
									});
								}
							}
						}
					});
		}
	}

	/**
	 * 进入平台接口
	 * 
	 * @param act
	 *            调用游戏应用的上下文
	 */
	@Override
	public void enterPlatform(Activity act) {
		super.enterPlatform(act);
		LogUtil.i(TAG, "call super sdk function enterplatform");
		ActionLog.write("4.enterPlatform    进入 平台");

		// The float is hidden while the platform is open. It comes back through onResume while the
		// player is logged in.
		if (isInitSuccess()) {
			thirdPartySdk.enterPlatform(act);
			hideFloat(act);
		}
	}

	/**
	 * 注销接口
	 * 
	 * @param act
	 *            调用游戏应用的上下文
	 * @param listener
	 *            注销回调
	 */
	@Override
	public void logout(final Activity act,
			final SuperLogoutListener listener) {
		super.logout(act, listener);
		LogUtil.i(TAG, "call super sdk function logout");
		ActionLog.write("5.logout    登出接口");
		if (isInitSuccess()) {
			// Ends the tracked session before asking the channel to log out. loggedIn is not
			// changed here.
			SessionTracker.onLogout(act);
			thirdPartySdk.logout(act, new SuperLogoutListener() {

				@Override
				public void onGamePopExitDialog() {
					if (listener != null) {
						act.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								listener.onGamePopExitDialog();
							}
						});

					}
				}

				@Override
				public void onGameExit() {
					if (listener != null) {
						act.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								listener.onGameExit();
							}
						});
					}
				}
			});
		}
	}

	@Override
	public void exit(final Activity act) {
		super.exit(act);
		LogUtil.i(TAG, "call super sdk function exit");
		ActionLog.write("26.EXIT    退出接口");
		// Cleared even when init never succeeded. After a successful init, the float is recycled
		// and the success flag reset, so the next init runs the full flow again.
		loggedIn = false;
		if (isInitSuccess()) {
			thirdPartySdk.exit(act);
			recycleFloat(act);
			setInitSuccess(false);
		}
	}

	/**
	 * 角色信息采集接口
	 * 
	 * @param act
	 *            调用游戏应用的上下文
	 * @param info
	 *            采集信息
	 */
	@Override
	public void collectData(Activity act, CollectInfo info) {
		super.collectData(act, info);
		LogUtil.i(TAG, "call super sdk function collectdata");
		ActionLog.write("6.collectDate    游戏数据采集");
		if (isInitSuccess()) {
			thirdPartySdk.collectData(act, info);
		}
	}

	/**
	 * 是否支持平台接口
	 * 
	 * @return
	 */
	@Override
	public boolean isHasPlatform() {
		LogUtil.i(TAG, "call super sdk function ishasplatform");
		ActionLog.write("15.isHasPlatform    是否有平台标识");

		// Guarded only by the null check and not by init success, so it also works before init.
		return thirdPartySdk != null
				? thirdPartySdk.isHasPlatform()
				: false;
	}

	/**
	 * 是否支持切换账号
	 * 
	 * @return
	 */
	@Override
	public boolean isHasSwitchAccount() {
		LogUtil.i(TAG,
				"call super sdk function ishasswitchaccount");
		ActionLog.write("16.isHasSwitchAccount    是否有切换账号标识");
		return thirdPartySdk != null
				? thirdPartySdk.isHasSwitchAccount()
				: false;
	}

	@Override
	public void queryRoleIsBind(Context context,
			SuperRoleBindInfo rolebindinfo,
			SuperQueryRoleBindDataListener listener) {
		super.queryRoleIsBind(context, rolebindinfo, listener);
		LogUtil.i(TAG, "call super sdk function queryRoleIsBind");
		// The openid comes from the cached login, so this query expects a login to have been
		// stored already.
		queryRoleBindData(context, rolebindinfo.getRolename(),
				rolebindinfo.getServerid(), SdkCore.getInstance().getLogin(context)
						.getOpenid(),
				listener);
	}

	/***
	 * 绑定角色
	 * 
	 * @param activity
	 *            调用游戏应用的上下文
	 * @param rolebindinfo
	 *            角色绑定所需的信息
	 * @param listener
	 *            角色绑定监听器，用来处理绑定结果
	 */
	@Override
	public void bindRole(Activity activity,
			SuperRoleBindInfo rolebindinfo,
			SuperRoleBindListener listener) {
		super.bindRole(activity, rolebindinfo, listener);
		LogUtil.i(TAG, "call super sdk function bindRole");
		// Calls made while a query is pending are dropped without any callback. The listener is
		// stored for getRoleBindListener.
		if (!binding) {
			roleBindListener = listener;
			showLoading(activity);
			binding = true;
			queryRoleIsBind(activity, rolebindinfo,
					new SuperQueryRoleBindDataListener() {

						@Override
						public void roleUnbind() {
							// Cleared before BindRoleActivity starts, so the next bindRole call
							// can go ahead.
							binding = false;
							hideLoading();
							startBindRoleActivity(
									activity,
									rolebindinfo,
									false);
						}

						@Override
						public void roleBinded() {
							binding = false;
							hideLoading();
							startBindRoleActivity(
									activity,
									rolebindinfo,
									true);
						}

						@Override
						public void queryFailed(String msg) {
							binding = false;
							hideLoading();
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// A failed query is reported to the game as a cancelled
									// binding.
									listener.bindCancel();
								}
							});
						}
					});
		}
	}

	private void startBindRoleActivity(final Activity activity,
			SuperRoleBindInfo rolebindinfo,
			boolean isRoleHasBind) {
		// Stored for BindRoleActivity to read through getRoleBindInfo. The boolean extra tells it
		// whether the role already has a binding.
		roleBindInfo = rolebindinfo;

		Intent intent = new Intent(activity, BindRoleActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("IS_ROLE_HAS_BIND", isRoleHasBind);

		activity.startActivity(intent);
	}

	@Override
	public void sendVerifyCode(final Context context, String phone,
			BindType type, final SendCodeCallback listener) {
		super.sendVerifyCode(context, phone, type, listener);
		LogUtil.i(TAG, "call super sdk function getRoleBindValidateCode");
		SocialRequests.sendVerifyCode(context, phone,
				type, new Callback() {

					@Override
					public void onSuccess(Response resp) {
						// The context must be an Activity, because the callbacks cast it in order
						// to post to its UI thread.
						final ValidateResponse phoneCode = (ValidateResponse) resp;
						if (listener != null) {
							Activity activity = (Activity) context;
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									listener.onCodeSent(phoneCode.getValidateCode());
								}
							});
						}
					}

					@Override
					public void onFail(int errorCode, final String msg) {
						if (listener != null) {
							Activity activity = (Activity) context;
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									listener.onFail(msg);
								}
							});
						}
					}
				});
	}

	@Override
	public void bindRole(final Context context, RoleInfo info,
			final BindResultCallback listener) {
		super.bindRole(context, info, listener);
		LogUtil.i(TAG, "call super sdk function sendRoleBindData");
		// Reports only success or failure with its message; the response body is not read.
		SocialRequests.submitPhoneVerify(context, info, new Callback() {

			@Override
			public void onSuccess(Response resp) {
				if (listener != null) {
					Activity activity = (Activity) context;
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							listener.onSuccess();
						}
					});
				}
			}

			@Override
			public void onFail(int errorCode, final String msg) {
				if (listener != null) {
					Activity activity = (Activity) context;
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							listener.onFail(msg);
						}
					});
				}
			}
		});
	}

	@Override
	public void queryRoleBindData(final Context context, String roleName,
			String serverId, String openId,
			final SuperQueryRoleBindDataListener listener) {
		super.queryRoleBindData(context, roleName, serverId,
				openId, listener);
		LogUtil.i(TAG, "call super sdk function queryRoleBindData");
		SocialRequests.reportRoleInfo(context, roleName,
				serverId, openId, new Callback() {

					@Override
					public void onSuccess(Response resp) {
						FlagResponse roleBindData = (FlagResponse) resp;
						// A true flag means the role is already bound, and false means it is not.
						// Both answers are posted on the activity's UI thread.
						if (roleBindData.isFlag()) {
							if (listener != null) {
								Activity activity = (Activity) context;
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										listener.roleBinded();
									}
								});
							}
						} else {
							if (listener != null) {
								Activity activity = (Activity) context;
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										listener.roleUnbind();
									}
								});
							}
						}
					}

					@Override
					public void onFail(int errorCode, final String msg) {
						if (listener != null) {
							Activity activity = (Activity) context;
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									listener.queryFailed(msg);
								}
							});
						}
					}
				});
	}

	/**
	 * 是否有分享按钮
	 * 
	 * @return
	 */
	@Override
	public boolean isHasShareBoard() {
		LogUtil.i(TAG, "call super sdk function isHasShareBoard");
		ActionLog.write("20.isHasShareBoard    是否有分享按钮");

		// Unlike isHasPlatform, this query is gated on init success and returns false before init.
		return isInitSuccess()
				? thirdPartySdk.isHasShareBoard()
				: false;
	}

	/**
	 * 是否有附近用户
	 * 
	 * @return
	 */
	@Override
	public boolean isHasThirdNearbyUser() {
		LogUtil.i(TAG,
				"call super sdk function isHasThirdNearbyUser");
		ActionLog.write("21.isHasThirdNearbyUser    是否有第三方附近用户");

		return isInitSuccess()
				? thirdPartySdk.isHasThirdNearbyUser()
				: false;
	}

	/**
	 * 切换账号接口
	 * 
	 * @param act
	 *            调用游戏应用的上下文
	 */
	@Override
	public void switchAccount(Activity act) {
		super.switchAccount(act);
		LogUtil.i(TAG, "call super sdk function switchAccount");
		ActionLog.write("14.switchAccount    切换账号");

		if (isInitSuccess()) {
			thirdPartySdk.switchAccount(act);
		}
	}

	public SuperLoginListener getLoginListener() {
		return loginListener;
	}

	@Override
	public void onCreate(Context ctx) {
		super.onCreate(ctx);
		// Also runs the one-time log flag check here, so logging can be switched on before init is
		// called.
		initLogFlag(ctx);
		LogUtil.i(TAG, "call super sdk function onCreate");
		ActionLog.write("7.onCreate    生命周期onCreate");

		if (thirdPartySdk != null) {
			thirdPartySdk.onCreate(ctx);
		}
	}

	@Override
	public void onResume(Context ctx) {
		super.onResume(ctx);
		LogUtil.i(TAG, "call super sdk function onResume");
		ActionLog.write("8.onResume    生命周期onResume");
		if (thirdPartySdk != null) {
			thirdPartySdk.onResume(ctx);
		}
		// Shows the float again on resume only while logged in. This requires ctx to be an
		// Activity.
		if (loggedIn) {
			showFloat((Activity) ctx);
		}
	}

	@Override
	public void onPause(Context ctx) {
		super.onPause(ctx);
		LogUtil.i(TAG, "call super sdk function onPause");
		ActionLog.write("9.onPause    生命周期onPause");
		if (thirdPartySdk != null) {
			thirdPartySdk.onPause(ctx);
		}
		if (loggedIn) {
			hideFloat((Activity) ctx);
		}
	}

	@Override
	public void onStart(Context ctx) {
		super.onStart(ctx);
		LogUtil.i(TAG, "call super sdk function onStart");
		ActionLog.write("10.onStart    生命周期onStart");
		if (thirdPartySdk != null) {
			thirdPartySdk.onStart(ctx);
		}
	}

	@Override
	public void onRestart(Context ctx) {
		super.onRestart(ctx);
		LogUtil.i(TAG, "call super sdk function onRestart");
		ActionLog.write("11.onRestart    生命周期onRestart");

		if (thirdPartySdk != null) {
			thirdPartySdk.onRestart(ctx);
		}
	}

	@Override
	public void onStop(Context ctx) {
		super.onStop(ctx);
		LogUtil.i(TAG, "call super sdk function onStop");
		ActionLog.write("12.onStop    生命周期onStop");

		if (thirdPartySdk != null) {
			thirdPartySdk.onStop(ctx);
		}
		// Ends the tracked session on every stop, whether or not a login happened.
		SessionTracker.onLogout(ctx);
	}

	@Override
	public void onDestroy(Context ctx) {
		super.onDestroy(ctx);
		LogUtil.i(TAG, "call super sdk function onDestroy");
		ActionLog.write("13.onDestroy    生命周期onDestroy");

		if (thirdPartySdk != null) {
			thirdPartySdk.onDestroy(ctx);
		}
	}

	@Override
	public void onNewIntent(Context ctx, Intent intent) {
		LogUtil.i(TAG, "call super sdk function onNewIntent");
		if (thirdPartySdk != null) {
			thirdPartySdk.onNewIntent(ctx, intent);
		}
	}

	@Override
	public void enterShareBoardView(final Context ctx,
			int serverId, String customInfo,
			final SuperShareListener listener) {
		super.enterShareBoardView(ctx, serverId, customInfo, listener);
		LogUtil.i(TAG,
				"call super sdk function enterShareBoardView");
		ActionLog.write("17.enterShareBoardView    分享面板");

		if (isInitSuccess()) {
			// Each channel outcome is posted to the game's listener on the UI thread of ctx, which
			// must be an Activity.
			thirdPartySdk.enterShareBoardView(ctx, serverId, customInfo,
					new SuperShareListener() {

						@Override
						public void onSuccess() {
							if (listener != null) {
								Activity activity = (Activity) ctx;
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										listener.onSuccess();
									}
								});
							}
						}

						@Override
						public void onFail(final String msg) {
							if (listener != null) {
								Activity activity = (Activity) ctx;
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										listener.onFail(msg);
									}
								});
							}
						}

						@Override
						public void onCancel() {
							if (listener != null) {
								Activity activity = (Activity) ctx;
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										listener.onCancel();
									}
								});
							}
						}
					});
		}
	}

	@Override
	public void registerShareShake(final Context ctx,
			int serverId, String customInfo,
			final SuperShareListener listener) {
		super.registerShareShake(ctx, serverId, customInfo, listener);
		LogUtil.i(TAG,
				"call super sdk function registerShareShake");
		ActionLog.write("18.registerShareShake    注册摇一摇");

		if (isInitSuccess()) {
			// Wrapped in the same way as enterShareBoardView: ctx must be an Activity, and results
			// reach the listener on its UI thread.
			thirdPartySdk.registerShareShake(ctx, serverId, customInfo,
					new SuperShareListener() {

						@Override
						public void onSuccess() {
							if (listener != null) {
								Activity activity = (Activity) ctx;
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										listener.onSuccess();
									}
								});
							}
						}

						@Override
						public void onFail(final String msg) {
							if (listener != null) {
								Activity activity = (Activity) ctx;
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										listener.onFail(msg);
									}
								});
							}
						}

						@Override
						public void onCancel() {
							if (listener != null) {
								Activity activity = (Activity) ctx;
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										listener.onCancel();
									}
								});
							}
						}
					});
		}
	}

	@Override
	public void unregisterShareShake(Context ctx) {
		super.unregisterShareShake(ctx);
		LogUtil.i(TAG,
				"call super sdk function unregisterShareShake");
		ActionLog.write("19.unregisterShareShake    注销摇一摇");

		if (isInitSuccess()) {
			thirdPartySdk.unregisterShareShake(ctx);
		}
	}

	@Override
	public void entryThirdNearbyUser(final Context ctx,
			final SuperNearbyUserListener listener) {
		super.entryThirdNearbyUser(ctx, listener);
		LogUtil.i(TAG,
				"call super sdk function entryThirdNearbyUser");
		ActionLog.write("22.entryThirdNearbyUser    附近用户");
		if (isInitSuccess()) {
			// Only the close event is forwarded, posted on the UI thread of ctx.
			thirdPartySdk.entryThirdNearbyUser(ctx,
					new SuperNearbyUserListener() {

						@Override
						public void onCloseView() {
							if (listener != null) {
								Activity activity = (Activity) ctx;
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										listener.onCloseView();
									}
								});
							}
						}
					});
		}
	}

	@Override
	public void setSharePic(Bitmap bitmap) {
		super.setSharePic(bitmap);
		LogUtil.i(TAG, "call super sdk function setSharePic");
		ActionLog.write("23.setSharePic    设置分享图片");
		if (isInitSuccess()) {
			thirdPartySdk.setSharePic(bitmap);
		}
	}

	@Override
	public void setQQSharePic(String url) {
		super.setQQSharePic(url);
		LogUtil.i(TAG, "call super sdk function setQQSharePic");
		ActionLog.write("24.setQQSharePic    设置QQ分享图片");
		if (isInitSuccess()) {
			thirdPartySdk.setQQSharePic(url);
		}
	}

	@Override
	public void setShareContent(String content) {
		super.setShareContent(content);
		LogUtil.i(TAG, "call super sdk function setShareContent");
		ActionLog.write("25.setShareContent    设置分享内容");
		if (isInitSuccess()) {
			thirdPartySdk.setShareContent(content);
		}
	}

	/**
	 * 获取联运方ID
	 * 
	 * @return
	 */
	public int getPartnerId() {
		LogUtil.i(TAG,
				"call super sdk function getPartnerId");
		// Returns the id written by the constructor and again during init; it stays at its default
		// if the channel never loaded.
		return AppConfig.thirdPartnerId;
	}

	/**
	 * 显示浮标
	 * 
	 * @param act
	 */
	public void showFloat(final Activity act) {
		LogUtil.i(TAG, "调用显示浮标。。。");
		// Both flags are required. A null activity is only logged, and any exception from posting
		// is caught and logged.
		if (floatEnabled && loggedIn) {
			if (act == null) {
				LogUtil.i(TAG, "showFloat  act = null!");
			} else {
				try {
					act.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The float always appears at the left bottom position.
							FloatViewManager
									.getInstance(act)
									.show(FloatPlace.left_bottom);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.i(TAG, "showFloat  error!");
				}

			}
		}
	}

	/**
	 * 隐藏浮标
	 * 
	 * @param act
	 */
	public void hideFloat(Activity act) {
		LogUtil.i(TAG, "调用隐藏浮标。。。");
		// Unlike showFloat, it does not check loggedIn, so it hides the float in any state.
		if (floatEnabled) {
			FloatViewManager
					.getInstance(act).hide();
		}
	}

	/**
	 * 回收浮标
	 * 
	 * @param act
	 */
	private void recycleFloat(Activity act) {
		if (floatEnabled) {
			FloatViewManager
					.getInstance(act)
					.recycle();
		}
	}

	@Override
	public void unionLogin(Context ctx, SuperLogin login,
			SuperUnionLoginListener listener) {
		super.unionLogin(ctx, login, listener);
	}

	public void setLogin(Context context, SuperLogin login) {
		// Replaces the cached login that pay and queryRoleIsBind read.
		SdkCore.getInstance().setLogin(context, login);
	}

	@Override
	public void showLoading(Context ctx) {
		super.showLoading(ctx);
	}

	@Override
	public void hideLoading() {
		super.hideLoading();
	}

	/**
	 * Concatenates the lines with no separator, so a file with "ab" and "cd" on two lines gives
	 * "abcd". An empty file gives "", and a missing file or read error gives null.
	 */
	protected static String readAssetFile(Context ctx,
			String filename) {
		try {
			InputStreamReader inputReader = new InputStreamReader(ctx
					.getResources().getAssets().open(filename));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String result = "";
			while ((line = bufReader.readLine()) != null)
				result += line;
			bufReader.close();
			return result;
		} catch (Exception e) {
			LogUtil.i(TAG, "Could not find file: " + filename);
			return null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		LogUtil.i(TAG, "call super sdk function onActivityResult");
		if (thirdPartySdk != null) {
			// Forwarded only when the channel loaded; there is no init-success check.
			thirdPartySdk.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LogUtil.i(TAG,
				"call super sdk function onWindowFocusChanged");
		if (thirdPartySdk != null) {
			thirdPartySdk.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public void commonApi1(Object... objects) {
		super.commonApi1(objects);
		LogUtil.i(TAG, "call super sdk function commonApi1");
		if (thirdPartySdk != null) {
			// The arguments are passed through unchanged, and the channel alone gives them
			// meaning.
			thirdPartySdk.commonApi1(objects);
		}
	}

	@Override
	public void commonApi2(Object... objects) {
		super.commonApi2(objects);
		LogUtil.i(TAG, "call super sdk function commonApi2");
		if (thirdPartySdk != null) {
			thirdPartySdk.commonApi2(objects);
		}
	}

	/**
	 * 存在本地日志标志文件或assets中日志标志为1时开启日志输出，只执行一次
	 */
	private void initLogFlag(Context context) {
		// Logging is enabled when the flag file exists in storage or the asset reads exactly "1".
		// The decision is taken once, so a flag file created later has no effect on this instance.
		if (!logFlagHandled) {
			// Called before StorageUtil builds the root path for the flag file.
			SdkEnvironment.init(context);
			File logFlag = new File(StorageUtil.getRootPath(context),
					"/ewansupersdkv200/Log/outputlog.flag");
			String localLogFlag = readAssetFile(context,
					"ewansupersdk/ewan_logflag.txt");
			if (logFlag.exists()
					|| (!StringUtil.isEmpty(localLogFlag)
							&& localLogFlag.equals("1"))) {
				LogUtil.setLocalDebuggerFlag(true);
				LogUtil.i(TAG, "设置输出信息标志~~~");
			}
			logFlagHandled = true;
		}
	}
}
