package com.lorlarix.dxy.ewan.uc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mibetia.supersdk.SdkTestSupport;
import cn.mibetia.supersdk.activity.BindRoleActivity;
import cn.mibetia.supersdk.activity.NewUpdateActivity;
import cn.mibetia.supersdk.activity.NoticeActivity;
import cn.mibetia.supersdk.activity.RegisterActivity;
import cn.mibetia.supersdk.activity.WelcomeActivity;
import cn.mibetia.supersdk.channel.SuperThirdSdk;
import cn.mibetia.supersdk.common.AccountStore;
import cn.mibetia.supersdk.common.AppConfig;
import cn.mibetia.supersdk.common.CryptoUtil;
import cn.mibetia.supersdk.common.PreferenceHelper;
import cn.mibetia.supersdk.common.ResIds;
import cn.mibetia.supersdk.core.ChannelSdkProxy;
import cn.mibetia.supersdk.core.SdkCore;
import cn.mibetia.supersdk.floatwindow.FloatPlace;
import cn.mibetia.supersdk.floatwindow.FloatViewManager;
import cn.mibetia.supersdk.open.SuperCollectRoleData;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.open.SuperRoleBindInfo;
import cn.mibetia.supersdk.open.SuperRoleBindListener;
import cn.mibetia.supersdk.openinternal.ResponseOrder;
import cn.mibetia.supersdk.server.PlatformServer;
import cn.mibetia.supersdk.ui.BindRoleView;
import cn.mibetia.supersdk.ui.RegisterView;
import cn.mibetia.supersdk.ui.UpdateLayout;
import cn.mibetia.supersdk.ui.UpdateView;

import com.lorlarix.dxy.ewan.engine.ScriptEngine;
import com.renbedor.sdk.advertise.AdvertiseManager;
import com.renbedor.sdk.stub.AdServerStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The game's SDK jobs, from the app's start and the script's calls, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SuperSdkGameTest {
	private PlatformServer server;
	private ActivityController<AppActivity> app;
	private AppActivity act;
	private SuperThirdSdk channel;

	@Before
	public void setUp() throws Exception {
		setStatic(ChannelSdkProxy.class, "instance", null);
		setStatic(FloatViewManager.class, "mContext", null);
		setStatic(PreferenceHelper.class, "instance", null);
		SdkCore.getInstance().setInit(null, null);
		SdkCore.getInstance().setLogin(null, null);
		AppActivity.switch_tf = AppActivity.restart_game_switch_tf = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ChannelSdkProxy.getInstance();
		channel = SuperThirdSdk.current();
		server = new PlatformServer(AppActivity.SDK_APPID, AppActivity.SDK_SIGNKEY);
		server.start();
		AppConfig.DEFAULT_SERVER_URL = server.getUrl();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startKeepsInitAnswerStartsAdsAndChannel() throws Exception {
		AdServerStandIn ads = new AdServerStandIn(7001, "key-7001");
		ads.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(ads.getPort()));
		AdvertiseManager.reset();
		server.initAnswer.put("adopenflag", 1).put("adappid", "7001").put("adappkey", "key-7001");
		try {
			startInited();
			assertEquals(server.getContent(), SdkCore.getInstance().getInit(act).getContent());
			assertSame(SdkCore.getInstance().getInit(act), channel.initInfo.getObject());
			assertEquals(AppActivity.SDK_APPID, channel.initInfo.getAppId());
			SdkTestSupport.await(() -> AdvertiseManager.initState == AdvertiseManager.InitState.INITIALIZED);
			assertEquals(AdvertiseManager.InitState.INITIALIZED, AdvertiseManager.initState);
		} finally {
			ads.stop();
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void welcomeScreenComesFirst() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData.putString("EWAN_SHOW_WELCOME_ACTIVITY_FLAG", "1");
		start();
		Intent welcome = started(WelcomeActivity.class);
		assertTrue(server.requests.isEmpty());
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomeActivity.SHOW_TIME_MS));
		assertTrue(w.isFinishing());
		awaitInit();
	}

	@Test
	public void updateNowDownloadsAndInstallsLaterGoesOnToNotice() throws Exception {
		byte[] apk = "new game package".getBytes("UTF-8");
		server.putFile("game.apk", apk);
		server.initAnswer.put("updateflag", 2).put("tipinfo", "版本1.2：修复了登录问题").put("notice", 1).put("noticecontent", "今晚维护")
				.put("updateurl", "http://127.0.0.1:" + server.getPort() + "/download/game.apk");
		start();
		Intent update = started(NewUpdateActivity.class);
		ActivityController<NewUpdateActivity> shown = Robolectric.buildActivity(NewUpdateActivity.class, update).setup();
		UpdateLayout now = updateLayout(shown.get());
		assertEquals("版本1.2：修复了登录问题", now.getUpdateContentTv().getText().toString());
		assertEquals("稍后更新", now.getLeftBtn().getText().toString());
		now.getRightBtn().performClick();
		Intent install = started(null);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File file = new File(AppConfig.DOWNLOAD_DIR, "game.apk");
		assertEquals(file.getPath(), install.getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertEquals(100, now.getProgressBar().getProgress());
		assertEquals("点击确认后将会退出游戏。", now.getProgressBarTipsTv().getText().toString());
		shown.pause().stop().destroy();

		file.delete();
		server.setDownloadDelay(300);
		ActivityController<NewUpdateActivity> turned = Robolectric.buildActivity(NewUpdateActivity.class, update).setup();
		updateLayout(turned.get()).getRightBtn().performClick();
		turned.recreate(); // the screen turns while the package downloads
		started(null);
		idle();
		assertNull("installed once", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("点击确认后将会退出游戏。", updateLayout(turned.get()).getProgressBarTipsTv().getText().toString());
		turned.pause().stop().destroy();

		NewUpdateActivity later = Robolectric.buildActivity(NewUpdateActivity.class, update).setup().get();
		updateLayout(later).getLeftBtn().performClick();
		assertTrue(later.isFinishing());
		assertFalse(channel.calls.contains("init"));
		NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, started(NoticeActivity.class)).setup().get();
		assertNotNull(find(notice.getWindow().getDecorView(), "今晚维护"));
		find(notice.getWindow().getDecorView(), "确定").performClick();
		awaitInit();
	}

	@Test
	public void agentLoginAnswersPlatformOpenidAndShowsFloat() throws Exception {
		startInited();
		JSONObject login = login();
		Map<String, String> req = lastRequest("120032");
		assertEquals("uc1", req.get("openid"));
		assertEquals(32, login.getString("openid").length());
		assertEquals(SdkCore.getInstance().getLogin(act).getOpenid(), login.getString("openid"));
		assertEquals(SdkCore.getInstance().getLogin(act).getToken(), login.getString("token"));
		assertEquals(1, floatViews().size());

		final List<String> heard = new ArrayList<String>(); // a second login answers its own listener
		SuperPlatform.getInstance().login(act, new SuperLoginListener() {
			public void onLoginSuccess(SuperLogin l) { heard.add(l.getOpenid()); }
			public void onLoginFail(String msg) {}
			public void onLoginCancel() {}
			public void onSwitchAccountSuccess(SuperLogin l) {}
			public void onNoticeGameToSwitchAccount() {}
		});
		SdkTestSupport.await(() -> !heard.isEmpty());
		assertEquals(Arrays.asList(SdkCore.getInstance().getLogin(act).getOpenid()), heard);
	}

	@Test
	public void loginBeforeInitSucceededToastsAndAnswersNothing() {
		server.setBusy(120031, 1);
		start();
		SdkTestSupport.await(() -> !server.requests.isEmpty());
		int n = ScriptEngine.received().size();
		AppInterface.call("agent_login", "", "");
		idle();
		assertEquals("Sdk尚未初始化成功，请先初始化SDK！", ShadowToast.getTextOfLatestToast());
		assertFalse(channel.calls.contains("login"));
		assertEquals(n, ScriptEngine.received().size());
	}

	@Test
	public void restartGameThenLoginSwitchesAccount() throws Exception {
		startInited();
		JSONObject first = login();
		int n = ScriptEngine.received().size();
		AppInterface.call("agent_restart_game", "", "");
		idle();
		AppInterface.call("agent_login", "", "");
		awaitScript("call_agent_logout", n);
		assertEquals("uc2", lastRequest("120032").get("openid"));
		JSONObject second = login();
		assertNotEquals(first.getString("openid"), second.getString("openid"));
		assertEquals(SdkCore.getInstance().getLogin(act).getToken(), second.getString("token"));
		assertFalse(AppActivity.switch_tf);
	}

	@Test
	public void agentPayOrdersAtPlatformAndChannelAnswersUnpaid() throws Exception {
		startInited();
		login();
		AppInterface.call("agent_pay", "{\"price\":\"6\",\"serverid\":\"s1\",\"name\":\"gem\",\"oid\":\"o-1\"}", "");
		SdkTestSupport.await(() -> payFails() == 1);
		assertEquals(1, payFails());
		assertEquals("600", server.orders.get(0).get("paybill"));
		assertEquals("o-1", server.orders.get(0).get("custominfo"));
		assertEquals("s1", server.orders.get(0).get("appserverid"));
		assertEquals(1, channel.orders.size());
		assertEquals(server.orders.get(0).get("ordernum"), ((ResponseOrder) channel.orders.get(0).getObject()).getOrdernum());
		assertEquals(60, channel.orders.get(0).getProductNumber());

		server.setPayChannelClosed(true);
		AppInterface.call("agent_pay", "{\"price\":\"6\",\"serverid\":\"s1\",\"name\":\"gem\",\"oid\":\"o-2\"}", "");
		Dialog d = dialogWith("该支付通道当前不可用.");
		assertEquals(1, payFails());
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		SdkTestSupport.await(() -> payFails() == 2);
		assertEquals(2, payFails());
		assertEquals(1, channel.orders.size());
	}

	@Test
	public void exitLogoutAndRoleDataReachTheChannel() throws Exception {
		startInited();
		login();
		AppInterface.call("send_user_info", role(1), "");
		AppInterface.call("send_user_info", role(2), "");
		idle();
		assertEquals(SuperCollectRoleData.getCollectRoleDataType(SuperCollectRoleData.loginRole), channel.collected.get(0).getDataType());
		assertEquals(SuperCollectRoleData.getCollectRoleDataType(SuperCollectRoleData.createRole), channel.collected.get(1).getDataType());
		assertEquals("hero", channel.collected.get(1).getRolename());
		assertEquals(9, channel.collected.get(1).getRoleLevel());

		channel.hasExitDialog = false;
		int n = ScriptEngine.received().size();
		AppInterface.call("agent_exit", "false", "k");
		assertEquals("false", awaitScript("agent_exit", n));
		assertFalse(act.isFinishing());
		AppInterface.call("agent_exit2", "", "");
		idle();
		assertEquals(1, count(channel.calls, "exit"));
		assertFalse(ChannelSdkProxy.getInstance().isInitSuccess());

		startInited();
		channel.hasExitDialog = true;
		n = ScriptEngine.received().size();
		AppInterface.call("agent_exit", "false", "k");
		((AlertDialog) dialogWith("确定退出游戏吗？")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("true", awaitScript("agent_exit", n));
		assertTrue(act.isFinishing());
		assertEquals(2, count(channel.calls, "exit"));

		startInited();
		n = ScriptEngine.received().size();
		AppInterface.call("agent_exit", "true", "k");
		assertEquals("true", awaitScript("agent_exit", n));
		assertTrue(act.isFinishing());
		assertEquals(3, count(channel.calls, "exit"));
	}

	@Test
	public void switchAccountFlagConvertsTheAccount() throws Exception {
		server.initAnswer.put("switchaccountflag", 1).put("noticecontent", "请转换帐号");
		startInited();
		int n = ScriptEngine.received().size();
		AppInterface.call("agent_login", "", "");
		clickIn(dialogWith("请转换帐号"), "确定");
		Intent reg = started(RegisterActivity.class);
		String openid = reg.getStringExtra(RegisterActivity.OPENID_TAG);
		assertEquals(SdkCore.getInstance().getLogin(act).getOpenid(), openid);
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, reg).setup().get();
		RegisterView.RegisterLayout l = registerLayout(r);
		String name = l.getAccountEt().getText().toString();
		l.getAccountCb().setChecked(true);
		l.getMiddleBtn().performClick();
		SdkTestSupport.await(() -> r.isFinishing());
		assertEquals(name, lastRequest("200001").get("username"));
		String saved = CryptoUtil.decrypt(new AccountStore(act).readAccountInfo()[0], server.getContent());
		assertEquals(name + "#" + l.getPwdEt().getText(), saved);
		UpdateLayout notice = updateLayout(Robolectric.buildActivity(NewUpdateActivity.class, started(NewUpdateActivity.class)).setup().get());
		assertEquals("需要更新成云川平台游戏包才能进行正常游戏！", notice.getUpdateContentTv().getText().toString());
		assertEquals(1, SdkCore.getInstance().getInit(act).getUpdateflag());
		assertEquals(n, ScriptEngine.received().size());

		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class, reg).setup().get();
		registerLayout(again).getAccountCb().setChecked(true);
		registerLayout(again).getMiddleBtn().performClick();
		dialogWith("您的账号已经经过转换了！\n用户名：" + name);

		RegisterView.RegisterLayout bad = registerLayout(Robolectric.buildActivity(RegisterActivity.class, reg).setup().get());
		bad.getAccountCb().setChecked(true);
		bad.getAccountEt().setText("abc12");
		bad.getMiddleBtn().performClick();
		assertEquals("用户名至少为6位！", bad.getErrorInfoTv().getText().toString());
		bad.getAccountEt().setText("abc123");
		bad.getPwdEt().setText("12345");
		bad.getMiddleBtn().performClick();
		assertEquals("密码至少为6位！", bad.getErrorInfoTv().getText().toString());
		assertEquals(2, count(protocols(), "200001"));
	}

	@Test
	public void bindRolePhone() throws Exception {
		startInited();
		login();
		final List<String> heard = new ArrayList<String>();
		SuperRoleBindListener listener = new SuperRoleBindListener() {
			public void bindSuccess() { heard.add("bindSuccess"); }
			public void bindCancel() { heard.add("bindCancel"); }
			public void roleHasBinded() { heard.add("roleHasBinded"); }
		};
		SuperRoleBindInfo role = new SuperRoleBindInfo("s1", "hero", "9", "c1");
		ChannelSdkProxy.getInstance().bindRole(act, role, listener);
		Intent first = started(BindRoleActivity.class);
		assertFalse(first.getBooleanExtra(BindRoleActivity.IS_ROLE_HAS_BIND, true));
		assertEquals("hero", lastRequest("120039").get("rolename"));
		BindRoleActivity b = Robolectric.buildActivity(BindRoleActivity.class, first).setup().get();
		BindRoleView.BindLayout f = ((BindRoleView) content(b)).getBindRoleOfFirstBindLayout();
		f.getInputPhoneNoLayout().getEt().setText("2381234567");
		f.getInputPhoneNoLayout().getBtn().performClick();
		assertEquals("手机号码不合法，请重新输入！", ShadowToast.getTextOfLatestToast());
		f.getInputPhoneNoLayout().getEt().setText("13812345678");
		f.getInputPhoneNoLayout().getBtn().performClick();
		clickIn(dialogWith("验证码已发送至手机13812345678，请注意查收。"), "确定");
		f.getInputCodeLayout().getEt().setText("");
		f.getInputCodeLayout().getBtn().performClick();
		assertEquals("验证码不合法，请重新输入！", ShadowToast.getTextOfLatestToast());
		f.getInputCodeLayout().getEt().setText("000000"); // the server checks the code
		f.getInputCodeLayout().getBtn().performClick();
		clickIn(dialogWith("验证失败，请检查验证码后重试！"), "确定");
		assertEquals("000000", lastRequest("120038").get("validatecode"));
		f.getInputCodeLayout().getEt().setText(server.getIssuedCode("13812345678"));
		f.getInputCodeLayout().getBtn().performClick();
		clickIn(dialogWith("验证通过，手机绑定成功！"), "确定");
		idle();
		assertEquals(Arrays.asList("bindSuccess"), heard);
		assertEquals("13812345678", lastRequest("120038").get("phone"));
		assertTrue(b.isFinishing());

		ChannelSdkProxy.getInstance().bindRole(act, role, listener);
		Intent change = started(BindRoleActivity.class);
		assertTrue(change.getBooleanExtra(BindRoleActivity.IS_ROLE_HAS_BIND, false));
		BindRoleActivity c = Robolectric.buildActivity(BindRoleActivity.class, change).setup().get();
		((BindRoleView) content(c)).getCloseBtn().performClick();
		idle();
		assertEquals(Arrays.asList("bindSuccess", "roleHasBinded"), heard);
	}

	@Test
	public void floatWindowMenuPauseResumeAndExit() throws Exception {
		startInited();
		login();
		ViewGroup icon = (ViewGroup) floatViews().get(0);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
		assertEquals(0, lp.x);
		android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		assertEquals(dm.heightPixels, lp.y);
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 900, 0);
		down.offsetLocation(0, -890); // held 10 px below the icon's top
		icon.dispatchTouchEvent(down);
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 400, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 400, 0));
		assertEquals(390, lp.y); // dragged straight up
		icon.performClick();
		floatViews().get(0).findViewById(ResIds.id.leftPlatform).performClick();
		assertTrue(channel.calls.contains("enterPlatform"));
		icon.performClick();
		int n = ScriptEngine.received().size();
		floatViews().get(0).findViewById(ResIds.id.leftSwitchAccount).performClick();
		awaitScript("call_agent_logout", n);
		assertEquals("uc2", lastRequest("120032").get("openid"));

		app.pause();
		assertEquals(View.GONE, floatViews().get(0).getVisibility());
		app.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.VISIBLE, floatViews().get(0).getVisibility());
		AppInterface.call("agent_exit2", "", "");
		idle();
		assertTrue(floatViews().isEmpty());
		assertEquals(String.valueOf(lp.y), PreferenceHelper.getInstance(act).getString("FLOAT_PLACE_Y"));

		PreferenceHelper.getInstance(act).putString("FLOAT_PLACE_X", ""); // no saved place
		FloatViewManager.getInstance(act).show(FloatPlace.right_top);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		ImageView idleIcon = (ImageView) ((ViewGroup) floatViews().get(0)).getChildAt(0);
		assertEquals(ResIds.drawable.floatIconRightIdle, shadowOf(idleIcon.getDrawable()).getCreatedFromResId());
		FloatViewManager.getInstance(act).recycle();
	}

	@Test
	public void noticeByFlagAndChannelPassThroughsAfterInit() throws Exception {
		server.initAnswer.put("notice", 1).put("noticetitle", "公告").put("noticecontent", "今晚维护");
		ChannelSdkProxy p = ChannelSdkProxy.getInstance();
		passThroughs(p, null);
		assertFalse(p.isHasShareBoard());
		assertFalse(p.isHasThirdNearbyUser());
		start();
		NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, started(NoticeActivity.class)).setup().get();
		assertNotNull(find(notice.getWindow().getDecorView(), "公告"));
		assertEquals(Arrays.asList("onCreate", "onStart", "onResume"), channel.calls);
		find(notice.getWindow().getDecorView(), "确定").performClick();
		awaitInit();
		Bitmap pic = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		p.setSharePic(pic);
		passThroughs(p, act);
		app.windowFocusChanged(true);
		assertTrue(p.isHasShareBoard());
		assertTrue(p.isHasThirdNearbyUser());
		act.onActivityResult(7, Activity.RESULT_OK, null);
		app.newIntent(new Intent()).pause().stop().destroy();
		assertSame(pic, channel.sharePic);
		assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "init", "enterPlatform",
				"enterShareBoardView 3 c", "registerShareShake 3 c", "unregisterShareShake",
				"entryThirdNearbyUser", "setShareContent hi", "setQQSharePic http://pic", "commonApi1 [a]",
				"commonApi2 [b]", "onWindowFocusChanged true", "onActivityResult 7 -1", "onNewIntent",
				"onPause", "onStop", "onDestroy"), channel.calls);
	}

	private static void passThroughs(ChannelSdkProxy p, Activity a) {
		p.enterPlatform(a);
		p.enterShareBoardView(a, 3, "c", null);
		p.registerShareShake(a, 3, "c", null);
		p.unregisterShareShake(a);
		p.entryThirdNearbyUser(a, null);
		p.setShareContent("hi");
		p.setQQSharePic("http://pic");
		if (a != null) { // not held back before init
			p.commonApi1("a");
			p.commonApi2("b");
		}
	}

	// ---- helpers ----

	private void start() {
		app = Robolectric.buildActivity(AppActivity.class).setup();
		act = app.get();
	}

	private void startInited() {
		start();
		awaitInit();
	}

	private void awaitInit() {
		SdkTestSupport.await(() -> ChannelSdkProxy.getInstance().isInitSuccess());
		assertTrue("init succeeded", ChannelSdkProxy.getInstance().isInitSuccess());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private JSONObject login() throws Exception {
		int n = ScriptEngine.received().size();
		AppInterface.call("agent_login", "", "");
		return new JSONObject(awaitScript("agent_login", n));
	}

	/** The value of the first call of the script's function fun received after the first n. */
	private static String awaitScript(String fun, int n) {
		final String[] value = new String[1];
		SdkTestSupport.await(() -> {
			List<String[]> got = ScriptEngine.received();
			for (int i = n; i < got.size(); i++) {
				if (got.get(i)[0].equals(fun)) {
					value[0] = got.get(i)[2];
					return true;
				}
			}
			return false;
		});
		assertNotNull("script got " + fun, value[0]);
		return value[0];
	}

	/** The next started activity of the class (null: one without a component), earlier ones dropped. */
	private static Intent started(Class<?> cls) {
		final Intent[] found = new Intent[1];
		SdkTestSupport.await(() -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				String name = i.getComponent() == null ? null : i.getComponent().getClassName();
				if (cls == null ? name == null : cls.getName().equals(name)) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		assertNotNull((cls == null ? "intent" : cls.getSimpleName()) + " started", found[0]);
		return found[0];
	}

	private static View content(Activity a) {
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static UpdateLayout updateLayout(Activity a) {
		return ((UpdateView) content(a)).getUpdateLayout();
	}

	private static RegisterView.RegisterLayout registerLayout(Activity a) {
		return ((RegisterView) content(a)).getRegisterLayout();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits for the showing dialog with the text. */
	private static Dialog dialogWith(String text) {
		SdkTestSupport.await(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
		});
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("dialog " + text, find(d.getWindow().getDecorView(), text));
		return d;
	}

	private static void clickIn(Dialog d, String button) {
		find(d.getWindow().getDecorView(), button).performClick();
	}

	private List<View> floatViews() {
		idle();
		return ((ShadowWindowManagerImpl) Shadow.extract(act.getWindowManager())).getViews().stream()
				.filter(v -> v.getClass() == android.widget.LinearLayout.class).collect(java.util.stream.Collectors.toList());
	}

	private Map<String, String> lastRequest(String protocol) {
		Map<String, String> last = null;
		for (Map<String, String> r : new ArrayList<Map<String, String>>(server.requests)) {
			if (protocol.equals(r.get("protocol"))) {
				last = r;
			}
		}
		assertNotNull("request " + protocol, last);
		return last;
	}

	private List<String> protocols() {
		List<String> out = new ArrayList<String>();
		for (Map<String, String> r : new ArrayList<Map<String, String>>(server.requests)) {
			out.add(r.get("protocol"));
		}
		return out;
	}

	private static int count(List<String> list, String item) {
		int n = 0;
		for (String s : list) {
			n += s.equals(item) ? 1 : 0;
		}
		return n;
	}

	private static int payFails() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ay2")) {
			n += "onPayFaild".equals(item.msg) ? 1 : 0;
		}
		return n;
	}

	private static String role(int action) {
		return "{\"action\":\"" + action + "\",\"serverId\":\"s1\",\"serverName\":\"S1\",\"role_id\":\"r1\","
				+ "\"role_name\":\"hero\",\"role_level\":\"9\"}";
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
