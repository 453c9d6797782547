package cn.mibetia.supersdk.network;

import android.content.Context;

import cn.mibetia.supersdk.common.JsonUtil;
import cn.mibetia.supersdk.model.LoginInfo;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录应答: 平台openid, token 与扩展串
 */
public class LoginResponseListener extends CommonResponseListener {

	public LoginResponseListener(Context context, Callback callback) {
		super(context, callback);
	}

	@Override
	protected Response parse(JSONObject json) throws JSONException {
		LoginInfo info = new LoginInfo();
		info.setOpenid(JsonUtil.getString(json, "openid"));
		info.setToken(JsonUtil.getString(json, "token"));
		info.setExtstr(JsonUtil.getString(json, "extstr"));
		return info;
	}
}
