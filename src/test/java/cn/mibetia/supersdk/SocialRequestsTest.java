package cn.mibetia.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.mibetia.supersdk.SdkTestSupport.Result;
import cn.mibetia.supersdk.common.AppConfig;
import cn.mibetia.supersdk.common.PreferenceHelper;
import cn.mibetia.supersdk.common.SignUtil;
import cn.mibetia.supersdk.core.SdkCore;
import cn.mibetia.supersdk.core.SocialRequests;
import cn.mibetia.supersdk.core.StatisticsReporter;
import cn.mibetia.supersdk.model.AccountResponse;
import cn.mibetia.supersdk.model.BindAction;
import cn.mibetia.supersdk.model.BindType;
import cn.mibetia.supersdk.model.FlagResponse;
import cn.mibetia.supersdk.model.LoginInfo;
import cn.mibetia.supersdk.model.RoleInfo;
import cn.mibetia.supersdk.model.ValidateResponse;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.openinternal.ResponseInit;
import cn.mibetia.supersdk.openinternal.ResponseOrder;
import cn.mibetia.supersdk.tencent.TxBalanceListener;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SocialRequestsTest {
	private final SdkTestSupport sdk = new SdkTestSupport();

	@Before
	public void setUp() throws Exception {
		sdk.start();
	}

	@After
	public void tearDown() {
		sdk.stop();
	}

	private int count(String protocol) {
		int n = 0;
		synchronized (sdk.server.requests) {
			for (Map<String, String> r : sdk.server.requests) {
				n += protocol.equals(r.get("protocol")) ? 1 : 0;
			}
		}
		return n;
	}

	private LoginInfo login() {
		Result r = new Result();
		SocialRequests.submitLogin(sdk.ctx, new SuperLogin("uc7", "chtoken", "uc7", "nick", 1700000000L, "ext-7"), r);
		LoginInfo info = (LoginInfo) r.await().resp;
		SdkCore.getInstance().setLogin(sdk.ctx, new SuperLogin(info.getOpenid(), info.getToken(), "uc7", "nick", 0, info.getExtstr()));
		return info;
	}

	@Test
	public void initKeepsEveryFieldAndProtocolUrls() throws Exception {
		LogUtil.setLocalDebuggerFlag(false);
		sdk.server.initAnswer.put("logflag", 0);
		sdk.init();
		LogUtil.i("InitTest", "quiet");
		assertTrue(ShadowLog.getLogsForTag("InitTest").isEmpty());

		String[] keys = { "updateurl", "tipinfo", "callbackurl", "merid", "unionappid", "unionappkey", "currency",
				"noticecontent", "noticetitle", "gpurl", "adappid", "adappkey", "noticeurl" };
		for (String k : keys) {
			sdk.server.initAnswer.put(k, k + "-v");
		}
		String[] ints = { "updateflag", "rate", "logflag", "itxflag", "buoyflag", "notice", "adopenflag",
				"switchaccountflag", "customamtflag", "platformannouncementcount", "reportonlinetimeflag" };
		for (int i = 0; i < ints.length; i++) {
			sdk.server.initAnswer.put(ints[i], ints[i].endsWith("flag") ? 1 : i + 2);
		}
		ResponseInit init = sdk.init();
		assertEquals(sdk.server.getContent(), init.getContent());
		assertEquals(sdk.server.getProtocolUrl(), init.getUrl());
		assertEquals("updateurl-v|tipinfo-v|callbackurl-v|merid-v|unionappid-v|unionappkey-v|currency-v|noticecontent-v|"
				+ "noticetitle-v|gpurl-v|adappid-v|adappkey-v|noticeurl-v",
				String.join("|", init.getUpdateurl(), init.getTipinfo(), init.getCallbackurl(), init.getMerid(),
						init.getUnionappid(), init.getUnionappkey(), init.getCurrency(), init.getNoticeContent(),
						init.getNoticeTitle(), init.getGpUrl(), init.getAdAppid(), init.getAdAppkey(), init.getNoticeUrl()));
		assertEquals(1, init.getUpdateflag());
		assertEquals(3, init.getRate());
		assertEquals(7, init.getNoticeFlag());
		assertEquals(1, init.getAdOpenFlag());
		assertEquals(1, init.getSwitchAccountFlag());
		assertEquals(1, init.getCustomamtflag());
		assertEquals(11, init.getPlatformAnnouncementCount());
		assertTrue(init.isLogFlag() && init.isItxFlag() && init.isBuoyFlag() && init.isReportOnlineTimeFlag());
		assertTrue(AppConfig.isInitialized());
		assertEquals(sdk.server.getProtocolUrl(), StatisticsReporter.getUrl(120033));
		assertEquals(sdk.server.getUrl(), StatisticsReporter.getUrl(120030));
		LogUtil.i("InitTest", "loud");
		assertEquals(1, ShadowLog.getLogsForTag("InitTest").size());

		Class<?> restarted = new ClassLoader(AppConfig.class.getClassLoader()) { // AppConfig after a restart
			Class<?> reload() throws Exception {
				byte[] code = getParent().getResourceAsStream(AppConfig.class.getName().replace('.', '/') + ".class").readAllBytes();
				return defineClass(AppConfig.class.getName(), code, 0, code.length);
			}
		}.reload();
		assertEquals(SdkTestSupport.APP_ID, restarted.getMethod("getAppId", Context.class).invoke(null, sdk.ctx));
	}

	@Test
	public void loginPayAndReports() throws Exception {
		sdk.init();
		PreferenceHelper.getInstance(sdk.ctx).putString("SuperSdkActivation", "");
		Result a = new Result();
		SocialRequests.activate(sdk.ctx, a);
		assertEquals(200, a.await().resp.getStatus());
		SocialRequests.activate(sdk.ctx, new Result());
		Thread.sleep(300);
		assertEquals(1, count("120030"));

		LoginInfo info = login();
		assertEquals(32, info.getOpenid().length());
		assertFalse(info.getToken().isEmpty());
		assertEquals("ext-7", info.getExtstr());

		PayInfo pay = new PayInfo();
		pay.setPrice(6);
		pay.setServerId("s1");
		pay.setCutsomInfo("oid-1");
		Result r = new Result();
		SocialRequests.submitPay(sdk.ctx, pay, r);
		String ordernum = ((ResponseOrder) r.await().resp).getOrdernum();
		pay.setPrice(6.5f);
		r = new Result();
		SocialRequests.submitPayWithExtStr(sdk.ctx, pay, "ext-7", r);
		r.await();
		assertEquals(ordernum, sdk.server.orders.get(0).get("ordernum"));
		assertEquals("600", sdk.server.orders.get(0).get("paybill"));
		assertEquals("650", sdk.server.orders.get(1).get("paybill"));
		assertEquals(info.getOpenid(), sdk.server.orders.get(1).get("openid"));

		r = new Result();
		SocialRequests.submitCollectInfo(sdk.ctx, new CollectInfo(1, "s1", "S1", "r1", "hero", 12, "login role"), r);
		assertEquals(200, r.await().resp.getStatus());
		r = new Result();
		SocialRequests.initSocialSdk(sdk.ctx, SignUtil.sign(SdkTestSupport.APP_ID + "|" + SdkTestSupport.SIGN_KEY), r);
		assertEquals(200, r.await().resp.getStatus());
		r = new Result();
		SocialRequests.reportPlatformAccount(sdk.ctx, info.getOpenid(), "s1", "7", "ci", r);
		assertEquals(200, r.await().resp.getStatus());
		assertEquals("hero", sdk.server.reports.get(0).get("rolename"));
		assertEquals("7", sdk.server.reports.get(1).get("platformid"));
	}

	@Test
	public void phoneBindingAccountsFlagsAndTencent() throws Exception {
		sdk.init();
		String openid = login().getOpenid();
		Result r = new Result();
		SocialRequests.sendVerifyCode(sdk.ctx, "13800000000", BindType.bind, r);
		String code = ((ValidateResponse) r.await().resp).getValidateCode();
		assertEquals(sdk.server.getIssuedCode("13800000000"), code);
		r = new Result();
		SocialRequests.submitPhoneVerify(sdk.ctx, new RoleInfo(BindAction.bind, "s1", "13800000000", "", openid, "hero", "3", "000000", ""), r);
		assertEquals(1004, r.await().code);
		r = new Result();
		SocialRequests.reportRoleInfo(sdk.ctx, "hero", "s1", openid, r);
		assertFalse(((FlagResponse) r.await().resp).isFlag());
		r = new Result();
		SocialRequests.submitPhoneVerify(sdk.ctx, new RoleInfo(BindAction.bind, "s1", "13800000000", "", openid, "hero", "3", code, ""), r);
		assertEquals(200, r.await().resp.getStatus());
		r = new Result();
		SocialRequests.reportRoleInfo(sdk.ctx, "hero", "s1", openid, r);
		assertTrue(((FlagResponse) r.await().resp).isFlag());

		r = new Result();
		SocialRequests.registerUser(sdk.ctx, "player01", "secret1", openid, r);
		AccountResponse acc = (AccountResponse) r.await().resp;
		assertEquals("", acc.getUsername());
		assertEquals("com.lorlarix.dxy.ewan.yunchuan", acc.getPackageName());
		r = new Result();
		SocialRequests.registerUser(sdk.ctx, "other02", "secret2", openid, r);
		assertEquals("player01", ((AccountResponse) r.await().resp).getUsername());

		r = new Result();
		SocialRequests.enableFlag(sdk.ctx, openid, r);
		r.await();
		assertEquals("1", sdk.server.getOnlineFlag(openid));
		r = new Result();
		SocialRequests.disableFlag(sdk.ctx, openid, r);
		r.await();
		assertEquals("0", sdk.server.getOnlineFlag(openid));

		sdk.server.setBusy(120040, 2);
		r = new Result();
		SocialRequests.submitTxPayResult(sdk.ctx, 3, "o1", openid, "pf", "pfk", "pt", "ok", 1, "z1", 1, "7", 0, r);
		assertEquals(200, r.await().resp.getStatus());
		assertEquals(3, count("120040"));
		r = new Result();
		SocialRequests.queryTxBalance(sdk.ctx, openid, "pf", "pfk", "pt", "ok", "z1", 1, r);
		assertEquals(300, ((TxBalanceListener.BalanceResponse) r.await().resp).getBalance());
	}

	@Test
	public void failuresReachTheCallback() throws Exception {
		sdk.init();
		sdk.server.setBusy(120034, 1);
		Result r = new Result();
		SocialRequests.submitCollectInfo(sdk.ctx, new CollectInfo(1, "s1", "S1", "r1", "hero", 1, ""), r);
		assertEquals(1000, r.await().code);
		assertEquals("服务器繁忙.", r.msg);

		SdkCore.getInstance().setLogin(sdk.ctx, null);
		r = new Result();
		PayInfo pay = new PayInfo();
		pay.setPrice(1);
		SocialRequests.submitPayWithExtStr(sdk.ctx, pay, "", r);
		assertEquals(1009, r.code);
		SocialRequests.submitPay(sdk.ctx, pay, r = new Result());
		assertEquals(1009, r.await().code);
		assertEquals(1, count("120033"));

		AppConfig.signKey = "wrong-key";
		SocialRequests.sendVerifyCode(sdk.ctx, "13800000000", BindType.bind, r = new Result());
		assertEquals(1012, r.await().code);
		SocialRequests.sendAppInfo(sdk.ctx, r = new Result());
		assertEquals(1012, r.await().code);
		assertNull(sdk.server.getIssuedCode("13800000000"));

		sdk.server.stop();
		SocialRequests.sendAppInfo(sdk.ctx, r = new Result());
		assertEquals(2001, r.await().code);
		sdk.server.start();
	}
}
