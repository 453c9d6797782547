/*
 * Builds the request parameters for the SDK's server calls and hands each map to HttpClient. The
 * calls cover activation, app info, login, payment, role and platform-account reports, phone
 * binding, account completion, a flag toggle, and Tencent pay-result and balance requests. Several
 * calls start from fillCommonParams, which adds app, device and SDK fields, then add a protocol
 * number and their own fields. Calls routed through sendRequest get their URL from
 * StatisticsReporter for that protocol number. Activation, app info and the two social-SDK calls
 * use postRequest with a fixed URL and an explicit signing choice. Each call passes a listener
 * wrapping the caller's Callback, and that listener handles the response.
 */
package cn.mibetia.supersdk.core;

import android.content.Context;

import cn.mibetia.supersdk.common.AppConfig;
import cn.mibetia.supersdk.common.DisplayUtils;
import cn.mibetia.supersdk.common.ErrorMessages;
import cn.mibetia.supersdk.common.PreferenceHelper;
import cn.mibetia.supersdk.common.SignUtil;
import cn.mibetia.supersdk.common.StringUtil;
import cn.mibetia.supersdk.http.HttpClient;
import cn.mibetia.supersdk.model.BindAction;
import cn.mibetia.supersdk.model.BindType;
import cn.mibetia.supersdk.model.RoleInfo;
import cn.mibetia.supersdk.network.ActivateResponseListener;
import cn.mibetia.supersdk.network.InitResponseListener;
import cn.mibetia.supersdk.network.LoginResponseListener;
import cn.mibetia.supersdk.network.PayResponseListener;
import cn.mibetia.supersdk.network.CommonResponseListener;
import cn.mibetia.supersdk.network.SocialInitListener;
import cn.mibetia.supersdk.network.SendCodeListener;
import cn.mibetia.supersdk.network.RoleReportListener;
import cn.mibetia.supersdk.network.BindListener;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.IHttpListener;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.openinternal.Response;
import cn.mibetia.supersdk.tencent.TxBalanceListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state of its own: every method is static and builds a fresh HashMap per call, so calls
 * do not share parameters.
 */
public class SocialRequests {

	/**
	 * Wire names of the request fields; the server reads these exact strings, so renaming a value
	 * changes the protocol, not just the code.
	 */
	private static final String protocolKey = "protocol";
	private static final String appIdKey = "appid";
	private static final String platKey = "plat";
	private static final String deviceCodeKey = "devicecode";
	private static final String sdkVersionIdKey = "sdkversionid";
	private static final String sysVersionKey = "sysversion";
	private static final String imeiKey = "imei";
	private static final String imsiKey = "imsi";
	private static final String macKey = "mac";
	private static final String resolutionKey = "resolution";
	/**
	 * Public so other classes can put the same field name; every call here that sets it sends
	 * zeroValue.
	 */
	public static final String iosFlagKey = "iosflag";
	private static final String packetIdKey = "packetid";
	private static final String cooperationIdKey = "cooperationid";
	private static final String modelKey = "model";
	private static final String languageKey = "language";
	public static final String platformIdKey = "platformid";

	/**
	 * String "0" sent as the value of iosflag in the app info, login, account, flag and social
	 * init requests.
	 */
	public static final String zeroValue = "0";

	private static final String TAG = SocialRequests.class.getSimpleName();

	/*
	 * 用户激活接口：已激活过的设备不再重复激活。
	 */
	public static void activate(Context context, Callback callback) {

		// Activation state lives in shared preferences, so the check below survives app restarts.
		PreferenceHelper spHelper = PreferenceHelper.getInstance(context);

		String activation = spHelper.getString("SuperSdkActivation");

		// Any non-empty stored value counts as activated; in that branch no request is sent and
		// the callback is not invoked at all.
		if (!StringUtil.isEmpty(activation)) {
			LogUtil.i(TAG, "设备已经激活，不需要再次激活了");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map = fillCommonParams(context, map);
			// Protocol 120030 is also one of the two numbers sendRequest would send unsigned; here
			// the request goes through postRequest with signing off, and the sign is added by hand
			// below.
			map.put(protocolKey,
					String.valueOf(120030));

			String sign = buildSign(context);

			map.put("sign", sign);
			map.put(packetIdKey, AppConfig.packetId);
			// Posted to the default server URL rather than the per-protocol URL that sendRequest
			// would look up.
			postRequest(context, AppConfig.DEFAULT_SERVER_URL, map, false,
					new ActivateResponseListener(context, callback));
		}
	}

	/**
	 * SDK初始信息接口
	 * 
	 * @param context
	 * @param callback
	 */
	public static void sendAppInfo(Context context, Callback callback) {
		Map<String, String> map = new HashMap<String, String>();
		map = fillCommonParams(context, map);
		map.put(protocolKey, String.valueOf(120031));
		map.put("appversion", DisplayUtils.getAppVersion(context));
		map.put("connecttype", DisplayUtils.getConnectType(context));

		String sign = buildSign(context);

		map.put("sign", sign);
		map.put(packetIdKey, AppConfig.packetId);
		// The common fields, protocol 120031, app version and connection type, and a hand-built
		// sign go to the default URL with automatic signing off, mirroring activate.
		map.put(iosFlagKey, zeroValue);

		postRequest(context, AppConfig.DEFAULT_SERVER_URL, map, false,
				new InitResponseListener(context, callback));
	}

	/**
	 * 用户登录接口
	 * 
	 * @param context
	 * @param login
	 * @param callback
	 */
	public static void submitLogin(Context context, SuperLogin login,
			Callback callback) {
		Map<String, String> map = new HashMap<String, String>();
		map = fillCommonParams(context, map);
		map.put(protocolKey, String.valueOf(120032));
		map.put("username", login.getUsername());
		map.put("nickname", login.getNick());
		map.put("openid", login.getOpenid());
		map.put("token", login.getToken());
		map.put(iosFlagKey, zeroValue);
		// The login timestamp is sent as its decimal string in the time field.
		map.put("time", String.valueOf(login.getTimestamp()));
		map.put(packetIdKey, AppConfig.packetId);
		// The login's extended parameter is sent as extstr; sendRequest then signs the request
		// automatically, since 120032 is not one of its unsigned protocols.
		map.put("extstr", login.getExtendparam());

		sendRequest(context, map, new LoginResponseListener(context, callback));
	}

	/**
	 * 道具支付接口
	 * 
	 * @param context
	 * @param pay
	 * @param callback
	 */
	public static void submitPay(Context context, PayInfo pay,
			Callback callback) {
		Map<String, String> map = new HashMap<String, String>();
		map = fillCommonParams(context, map);
		map.put(protocolKey, String.valueOf(120033));
		// The openid comes from the login SdkCore currently holds, not from the PayInfo; this
		// method sends whatever that login returns without checking it first.
		map.put("openid", SdkCore.getInstance().getLogin(context).getOpenid());
		map.put("appserverid", pay.getServerId());
		// The price is multiplied by 100 and rounded to a whole number, so a price of 6.5 is sent
		// as "650".
		map.put("paybill", String.valueOf(Math.round(pay.getPrice() * 100)));
		map.put("custominfo", pay.getCutsomInfo());
		map.put(packetIdKey, AppConfig.packetId);
		sendRequest(context, map, new PayResponseListener(context, callback));
	}

	/**
	 * Same payment request as submitPay (protocol 120033) plus an extstr field, but it is only
	 * sent when a login openid is present.
	 */
	public static void submitPayWithExtStr(Context context, PayInfo pay,
			String extstr, Callback callback) {
		Map<String, String> map = new HashMap<String, String>();
		map = fillCommonParams(context, map);
		map.put(protocolKey, String.valueOf(120033));
		map.put("openid", SdkCore.getInstance().getLogin(context).getOpenid());
		map.put("appserverid", pay.getServerId());
		map.put("paybill", String.valueOf(Math.round(pay.getPrice() * 100)));
		map.put("custominfo", pay.getCutsomInfo());
		map.put("extstr", extstr);
		map.put(packetIdKey, AppConfig.packetId);

		// The map is built before this check, yet it is discarded when the openid is empty; the
		// caller then gets ERROR_NOT_LOGGED_IN instead of a network call.
		if (StringUtil.isEmpty(SdkCore.getInstance().getLogin(context)
				.getOpenid())) {
			if (callback != null) {
				callback.onFail(ErrorMessages.ERROR_NOT_LOGGED_IN, "OpenId  is null!");
			}
		} else {
			sendRequest(context, map, new PayResponseListener(context, callback));
		}
	}

	/**
	 * 角色信息报送接口
	 * 
	 * @param context
	 * @param info
	 * @param callback
	 */
	public static void submitCollectInfo(Context context, CollectInfo info,
			Callback callback) {
		// Does not use fillCommonParams: only app id, cooperation id and device code are taken
		// from the shared fields, alongside the role data.
		Map<String, String> map = new HashMap<String, String>();
		map.put(protocolKey, String.valueOf(120034));
		map.put("openid", SdkCore.getInstance().getLogin(context).getOpenid());
		map.put(appIdKey, AppConfig.getAppId(context));
		map.put(cooperationIdKey, String.valueOf(AppConfig.thirdPartnerId));
		map.put(deviceCodeKey, DisplayUtils.getDeviceCode(context));
		map.put("dataflag", String.valueOf(info.getDataType()));
		map.put("serverid", info.getServerid());
		map.put("rolename", info.getRolename());
		// Concatenating with an empty string turns the role level into its decimal text.
		map.put("level", "" + info.getRoleLevel());
		map.put(packetIdKey, AppConfig.packetId);
		map.put("extend", info.getExtend());
		sendRequest(context, map, new CommonResponseListener(context, callback));
	}

	/**
	 * 社交SDK初始化接口
	 * 
	 * @param context
	 * @param sign
	 * @param callback
	 */
	public static void initSocialSdk(Context context, String sign,
			Callback callback) {
		Map<String, String> map = new HashMap<String, String>();
		// The social-SDK protocols are plain six-digit strings and are posted to fixed URLs, not
		// looked up through StatisticsReporter.
		map.put(protocolKey, "100001");
		map.put(platKey, DisplayUtils.getPlatform());
		map.put(deviceCodeKey, DisplayUtils.getDeviceCode(context));
		map.put("appversion", DisplayUtils.getAppVersion(context));
		map.put(modelKey, DisplayUtils.getModel());
		map.put(sdkVersionIdKey, String.valueOf(AppConfig.SDK_CODE));
		// The SDK version string is fixed here, separate from the numeric SDK_CODE sent as
		// sdkversionid.
		map.put("sdkversion", "1.0.0");
		map.put(sysVersionKey, DisplayUtils.getSystemVersion());
		map.put(appIdKey, AppConfig.getAppId(context));
		map.put(imeiKey, DisplayUtils.getImei(context));
		map.put(imsiKey, DisplayUtils.getImsi(context));
		map.put(macKey, DisplayUtils.getMac(context));
		map.put(iosFlagKey, zeroValue);
		// The sign is supplied by the caller rather than built with buildSign.
		map.put("sign", sign);
		map.put("packetname", context.getPackageName());

		// A debugMode of exactly 1 selects the first endpoint; any other value selects the second.
		if (AppConfig.debugMode == 1) {
			postRequest(context, "http://interface.socialsdk.example/social", map,
					false, new SocialInitListener(context, callback));
		}else{
			postRequest(context, "http://test.socialsdk.example/SocialSdkInterface/social", map,
					false, new SocialInitListener(context, callback));
		}

	}

	/**
	 * 平台帐号上报
	 * 
	 * @param context
	 * @param open_id
	 * @param server_id
	 * @param platform_id
	 * @param customInfo
	 * @param callback
	 */

	public static void reportPlatformAccount(Context context, String open_id,
			String server_id, String platform_id, String customInfo,
			Callback callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(protocolKey, "100002");
		// Unlike initSocialSdk, this request is posted with automatic signing on, so HttpClient
		// adds the signature.
		map.put(platformIdKey, platform_id);
		map.put(appIdKey, AppConfig.getAppId(context));
		map.put("openid", open_id);
		map.put("serverid", server_id);
		map.put(deviceCodeKey, DisplayUtils.getDeviceCode(context));
		map.put("custominfo", customInfo);
		
		// Endpoint choice follows the same debugMode rule as initSocialSdk.
		if (AppConfig.debugMode == 1) {
			postRequest(context, "http://interface.socialsdk.example/social", map,
					true, new CommonResponseListener(context, callback));
		} else {
			postRequest(context, "http://test.socialsdk.example/SocialSdkInterface/social", map,
					true, new CommonResponseListener(context, callback));
		}
		
	}

	// =============================工具方法=========================

	private static Map<String, String> fillCommonParams(Context context,
			Map<String, String> map) {
		// Writes into the map it is given and returns that same map, so callers may ignore the
		// return value, as registerUser does. Callers add their own fields afterwards, so a later
		// put with the same key would replace a common value.
		map.put(appIdKey, AppConfig.getAppId(context));
		map.put(cooperationIdKey, String.valueOf(AppConfig.thirdPartnerId));
		map.put(platKey, DisplayUtils.getPlatform());
		map.put(deviceCodeKey, DisplayUtils.getDeviceCode(context));
		map.put(languageKey, DisplayUtils.getLanguage());
		map.put(sdkVersionIdKey, String.valueOf(AppConfig.SDK_CODE));
		map.put(modelKey, DisplayUtils.getModel());
		map.put(sysVersionKey, DisplayUtils.getSystemVersion());
		map.put(imeiKey, DisplayUtils.getImei(context));
		map.put(imsiKey, DisplayUtils.getImsi(context));
		map.put(macKey, DisplayUtils.getMac(context));
		map.put(resolutionKey, DisplayUtils.getResolution(context));

		return map;
	}

	/**
	 * 根据 appid|signKey 生成签名
	 */
	private static String buildSign(Context context) {

		// The string to sign is the app id, a pipe, then the sign key; for app id 1001 it is
		// "1001|" followed by the key.
		StringBuilder builder = new StringBuilder();
		builder.append(AppConfig.getAppId(context)).append("|")
				.append(AppConfig.signKey);

		return SignUtil.sign(builder.toString());
	}

	public static void sendRequest(Context context, Map<String, String> params,
			IHttpListener listener) {
		int protocol;
		boolean isAutoAddSign;
		try {

			// A missing protocol entry makes get return null, and parseInt then throws
			// NumberFormatException as well.
			protocol = Integer.parseInt(params.get("protocol"));
			LogUtil.i(TAG, "请求协议=" + protocol + " ProtocolUrl"
					+ StatisticsReporter.getUrl(protocol));

			isAutoAddSign = true;

			if (120030 == protocol
					|| 120031 == protocol) {
				// Protocols 120030 and 120031 are sent without automatic signing; every other
				// protocol that parses is signed by HttpClient.
				isAutoAddSign = false;
			}

		} catch (NumberFormatException e) {
			// On an unparsable protocol the method returns silently: no request is sent and the
			// listener is never called, so the caller's callback gets no answer.
			return;
		}

		// A new HttpClient is created for each request, with UTF-8 encoding and null for the two
		// unnamed arguments.
		new HttpClient().request(context, StatisticsReporter.getUrl(protocol), params,
				null, null, listener, "UTF-8", isAutoAddSign);
	}

	private static void postRequest(Context context, String url,
			Map<String, String> params, boolean isAutoAddSign,
			IHttpListener listener) {
		// Unlike sendRequest, the URL and signing flag come from the caller, and the protocol
		// entry is never read.
		new HttpClient().request(context, url, params, null, null, listener, "UTF-8",
				isAutoAddSign);
	}

	/**
	 * 绑定手机 -- 请求短信验证码
	 * 
	 * @param context
	 * @param phonenum
	 * @param type
	 * @param callback
	 */
	public static void sendVerifyCode(Context context, String phonenum,
			BindType type, Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(protocolKey, String.valueOf(120037));
		params.put(appIdKey, AppConfig.getAppId(context));
		params.put(cooperationIdKey, String.valueOf(AppConfig.thirdPartnerId));;
		params.put(deviceCodeKey, DisplayUtils.getDeviceCode(context));
		params.put(sdkVersionIdKey, String.valueOf(AppConfig.SDK_CODE));
		params.put("phone", phonenum);
		// The bind type is sent as the decimal text of BindType.getTypeValue.
		params.put("type", BindType.getTypeValue(type) + "");
		params.put(packetIdKey, AppConfig.packetId);
		sendRequest(context, params, new SendCodeListener(callback));
	}

	/**
	 * 绑定手机-- 提交短信验证码
	 * 
	 * @param context
	 * @param roleinfo
	 * @param callback
	 */
	public static void submitPhoneVerify(Context context, RoleInfo roleinfo,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(protocolKey, String.valueOf(120038));
		params.put(appIdKey, AppConfig.getAppId(context));
		params.put(cooperationIdKey, String.valueOf(AppConfig.thirdPartnerId));;
		params.put(deviceCodeKey, DisplayUtils.getDeviceCode(context));
		params.put(sdkVersionIdKey, String.valueOf(AppConfig.SDK_CODE));
		params.put("phone", roleinfo.getPhonenum());
		params.put("rolename", roleinfo.getRolename());
		params.put("serverid", roleinfo.getServerid());
		params.put("openid", roleinfo.getOpenid());
		params.put(
				"type",
				BindAction.getActionCode(roleinfo.getDataType()) + "");
		params.put("validatecode", roleinfo.getCode());
		// The old phone number is sent alongside the new one, and the role level is sent as the
		// string RoleInfo returns.
		params.put("oldphone", roleinfo.getOldPhonenum());
		params.put("level", roleinfo.getRoleLevel());
		params.put("custominfo", roleinfo.getCustominfo());
		sendRequest(context, params, new CommonResponseListener(context, callback));
	}

	/**
	 * 绑定手机 -- 上报角色信息
	 * 
	 * @param context
	 * @param rolename
	 * @param serverid
	 * @param openid
	 * @param callback
	 */
	public static void reportRoleInfo(Context context, String rolename,
			String serverid, String openid, Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(protocolKey, String.valueOf(120039));
		params.put(appIdKey, AppConfig.getAppId(context));
		params.put(cooperationIdKey, String.valueOf(AppConfig.thirdPartnerId));;
		params.put(deviceCodeKey, DisplayUtils.getDeviceCode(context));
		params.put(sdkVersionIdKey, String.valueOf(AppConfig.SDK_CODE));
		params.put("rolename", rolename);
		params.put("serverid", serverid);
		params.put("openid", openid);
		// Sent without packetid and without the common device fields beyond device code and SDK
		// code.
		sendRequest(context, params, new RoleReportListener(callback));
	}

	/**
	 * 补全账号接口
	 * 
	 * @param context
	 * @param callback
	 */
	public static void registerUser(Context context, String username,
			String pwd, String openid, Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// The return value is ignored because fillCommonParams fills params in place.
		fillCommonParams(context, params);
		params.put(protocolKey, "200001");
		params.put("appversion", DisplayUtils.getAppVersion(context));
		params.put("connecttype", DisplayUtils.getConnectType(context));
		// The sign is built by hand even though protocol 200001 also goes out with automatic
		// signing, since sendRequest only disables signing for 120030 and 120031.
		String sign = buildSign(context);
		params.put("sign", sign);
		params.put(packetIdKey, AppConfig.packetId);
		params.put(iosFlagKey, zeroValue);

		params.put("username", username);
		params.put("password", pwd);
		params.put("openid", openid);
		// Username, password and openid are added after the common fields, so they are sent
		// alongside all of them.
		sendRequest(context, params, new BindListener(context, callback));
	}

	public static void enableFlag(Context context, String openid,
			Callback callback) {
		// Flag value 1; disableFlag sends 0, and both share protocol 210001.
		sendFlagRequest(context, 1, openid, callback);
	}

	public static void disableFlag(Context context, String openid,
			Callback callback) {
		sendFlagRequest(context, 0, openid, callback);
	}

	private static void sendFlagRequest(Context context, int flag,
			String openid, Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		fillCommonParams(context, params);

		params.put(protocolKey, "210001");
		// The flag integer goes out as its decimal text, "1" or "0".
		params.put("flag", flag + "");
		params.put("openid", openid);
		params.put(packetIdKey, AppConfig.packetId);
		params.put(iosFlagKey, zeroValue);
		sendRequest(context, params, new CommonResponseListener(context, callback));
	}

	/**
	 * 腾讯充值结果通知接口，失败时重新上报
	 * 
	 * @param context
	 * @param paybill
	 * @param ordernum
	 * @param openid
	 * @param pf
	 * @param pfkey
	 * @param pay_token
	 * @param openkey
	 * @param txflag
	 * @param zoneid
	 * @param wxqq
	 * @param cooperationid
	 * @param paytype
	 * @param callback
	 */
	public static void submitTxPayResult(final Context context,
			final float paybill, final String ordernum, final String openid,
			final String pf, final String pfkey, final String pay_token,
			final String openkey, final int txflag, final String zoneid,
			final int wxqq, final String cooperationid, final int paytype,
			final Callback callback) {
		Map<String, String> params = new HashMap<String, String>();

		params.put(protocolKey, String.valueOf(120040));
		params.put(appIdKey, AppConfig.getAppId(context));
		// The cooperation id is taken from the argument here, whereas the other calls use
		// AppConfig.thirdPartnerId.
		params.put(cooperationIdKey, cooperationid);
		params.put("ordernum", ordernum);
		params.put("openid", openid);
		// As in submitPay, the amount goes out multiplied by 100 and rounded; a paybill of 12.5
		// gives "1250".
		params.put("paybill", String.valueOf(Math.round(paybill * 100)));
		params.put("pfkey", pfkey);
		params.put("paytoken", pay_token);
		params.put("openkey", openkey);
		params.put("pf", pf);
		params.put("txflag", String.valueOf(txflag));
		params.put("zoneid", zoneid);
		params.put("wxqq", String.valueOf(wxqq));
		params.put(packetIdKey, AppConfig.packetId);
		params.put("paytype", paytype + "");
		sendRequest(context, params, new CommonResponseListener(context,
				new Callback() {

					@Override
					public void onSuccess(Response response) {
						// Only a success is passed through to the caller's callback.
						if (callback != null) {
							callback.onSuccess(response);
						}
					}

					@Override
					public void onFail(int code, String msg) {
						// Every failure re-sends the identical request with the same arguments and
						// the same outer callback, so the caller is not told of failures and is
						// notified only once a send succeeds.
						submitTxPayResult(context, paybill, ordernum, openid,
								pf, pfkey, pay_token, openkey, txflag, zoneid,
								wxqq, cooperationid, paytype, callback);
					}
				}));
	}

	/**
	 * 腾讯查询点券余额
	 * 
	 * @param context
	 * @param openid
	 * @param pf
	 * @param pfkey
	 * @param pay_token
	 * @param openkey
	 * @param zoneid
	 * @param wxqq
	 * @param callback
	 */
	public static void queryTxBalance(Context context, String openid,
			String pf, String pfkey, String pay_token, String openkey,
			String zoneid, int wxqq, Callback callback) {
		Map<String, String> params = new HashMap<String, String>();

		// Protocol 120041 is signed automatically by sendRequest; this request carries no packetid
		// or device fields.
		params.put(protocolKey,
				String.valueOf(120041));
		params.put("openid", openid);
		params.put(appIdKey, AppConfig.getAppId(context));
		params.put(cooperationIdKey, String.valueOf(AppConfig.thirdPartnerId));
		params.put("pfkey", pfkey);
		params.put("paytoken", pay_token);
		params.put("openkey", openkey);
		params.put("pf", pf);
		params.put("zoneid", zoneid);
		params.put("wxqq", String.valueOf(wxqq));
		// The response goes to TxBalanceListener rather than CommonResponseListener; that listener
		// receives the caller's callback.
		sendRequest(context, params, new TxBalanceListener(context, callback));
	}
}
