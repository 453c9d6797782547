/*
 * Turns the init request's HTTP reply into a ResponseInit and hands it to a Callback. onComplete
 * URL-decodes the body and parses it as JSON. On the OK status it copies the fields, sends
 * statistics events, applies the log and itx flags to LogUtil and AppConfig, then calls onSuccess.
 * On any other status, or a JSON parse error, it calls onFail. Transport failures arrive through
 * onException and go straight to onFail.
 */
package cn.mibetia.supersdk.network;

import android.content.Context;

import cn.mibetia.supersdk.common.AppConfig;
import cn.mibetia.supersdk.common.ErrorMessages;
import cn.mibetia.supersdk.common.JsonUtil;
import cn.mibetia.supersdk.common.StringUtil;
import cn.mibetia.supersdk.core.JsonParamReader;
import cn.mibetia.supersdk.core.StatisticsReporter;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.IHttpListener;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.openinternal.ResponseInit;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化请求
 *
 */
public class InitResponseListener implements IHttpListener {

	Context context;
	private Callback callback;

	public InitResponseListener(Context context, Callback callback) {
		super();
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onComplete(String ret, Object obj) {
		if (!StringUtil.isEmpty(ret)) {
			try {
				// A decode failure is only printed; parsing continues on the undecoded text.
				ret = URLDecoder.decode(ret, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			JSONObject jsonObj = new JSONObject(ret);
			// status is required: a missing or non-integer value throws JSONException and ends in
			// onFail with ERROR_DATA.
			int status = jsonObj.getInt("status");
			ResponseInit init = new ResponseInit();
			init.setStatus(status);
			if (ErrorMessages.STATUS_OK == status) {
				init.setContent(JsonUtil.getString(jsonObj, "content"));
				init.setUrl(JsonUtil.getString(jsonObj, "url"));
				init.setUpdateurl(JsonUtil.getString(jsonObj, "updateurl"));
				init.setUpdateflag(JsonUtil.getInt(jsonObj, "updateflag"));
				init.setTipinfo(JsonUtil.getString(jsonObj, "tipinfo"));

				init.setCallbackurl(JsonUtil.getString(jsonObj, "callbackurl"));
				init.setMerid(JsonUtil.getString(jsonObj, "merid"));
				init.setUnionappid(JsonUtil.getString(jsonObj, "unionappid"));
				init.setUnionappkey(JsonUtil.getString(jsonObj, "unionappkey"));
				init.setRate(JsonUtil.getInt(jsonObj, "rate"));
				// Integer flags become booleans, with any non-zero value counting as true.
				init.setLogFlag(JsonUtil.getInt(jsonObj, "logflag") != 0);
				init.setItxFlag(JsonUtil.getInt(jsonObj, "itxflag") != 0);
				init.setBuoyFlag(JsonUtil.getInt(jsonObj, "buoyflag") != 0);
				init.setNoticeFlag(JsonUtil.getInt(jsonObj, "notice"));
				init.setCurrency(JsonUtil.getString(jsonObj, "currency"));
				init.setNoticeContent(JsonUtil.getString(jsonObj, "noticecontent"));
				init.setNoticeTitle(JsonUtil.getString(jsonObj, "noticetitle"));
				init.setGpUrl(JsonUtil.getString(jsonObj, "gpurl"));
				// These optional fields fall back to the given defaults when absent; for example,
				// platformannouncementcount becomes 3.
				init.setAdAppid(JsonParamReader.optString(jsonObj, "adappid",
						""));
				init.setAdAppkey(JsonParamReader.optString(jsonObj, "adappkey", ""));
				init.setAdOpenFlag(JsonParamReader.optInt(jsonObj, "adopenflag", 0));
				init.setSwitchAccountFlag(JsonParamReader.optInt(jsonObj, "switchaccountflag", 0));
				init.setCustomamtflag(JsonParamReader.optInt(jsonObj, "customamtflag", 0));
				init.setPlatformAnnouncementCount(JsonParamReader.optInt(jsonObj, "platformannouncementcount", 3));
				init.setNoticeUrl(JsonParamReader.optString(jsonObj, "noticeurl", ""));
				// Unlike the flags above, only the exact value 1 enables this one.
				init.setReportOnlineTimeFlag(JsonParamReader.optInt(jsonObj, "reportonlinetimeflag", 0) == 1);
				// Events are reported before LogUtil's debug mode is set from logflag.
				reportInitEvents(init);
				LogUtil.setDebugger(init.isLogFlag());
				AppConfig.setInitialized(init.isItxFlag());

				if (StringUtil.isEmpty(init.getNoticeTitle())) {
					init.setNoticeTitle("");
				}
				
				// For this partner id, a reply with updateflag 0 is rewritten with updateflag 2, a
				// tip and a download URL before it reaches the callback.
				if(AppConfig.thirdPartnerId == 1055 && init.getUpdateflag() == 0) {
					init.setUpdateflag(2);
			        init.setTipinfo("检测到新版本！");
			        init.setUpdateurl("http://download.example/AppDownload/testUpdate/appUpdate_demo.apk");
				}

				callback.onSuccess(init);
			} else {
				// error and errorMsg must both be present; if either is missing, the JSONException
				// path reports ERROR_DATA instead.
				init.setError(jsonObj.getInt("error"));
				init.setErrorMsg(jsonObj.getString("errorMsg"));

				callback.onFail(init.getError(), init.getErrorMsg());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFail(ErrorMessages.ERROR_DATA, e.getMessage());
		}
	}

	@Override
	public void onException(int errorCode, Exception ex) {
		// The transport's error code is passed through unchanged, together with the exception's
		// message.
		callback.onFail(errorCode, ex.getMessage());
	}

	
	/**
	 * 上报初始化返回的事件
	 */
	public static void reportInitEvents(ResponseInit init) {
		// Sends a fixed series of event ids, each with the init URL; a null init sends nothing.
		if (init != null) {
			StatisticsReporter.report(120032, init.getUrl());
			StatisticsReporter.report(120033, init.getUrl());
			StatisticsReporter.report(120034, init.getUrl());
			StatisticsReporter.report(120035, init.getUrl());
			StatisticsReporter.report(120036, init.getUrl());
			StatisticsReporter.report(120027, init.getUrl());
			StatisticsReporter.report(120037, init.getUrl());
			StatisticsReporter.report(120038, init.getUrl());
			StatisticsReporter.report(120039, init.getUrl());
			StatisticsReporter.report(120040, init.getUrl());
			StatisticsReporter.report(120041, init.getUrl());
			StatisticsReporter.report(200001, init.getUrl());
			StatisticsReporter.report(210001, init.getUrl());
		}
	}
	
	
}
