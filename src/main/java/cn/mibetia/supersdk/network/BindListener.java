package cn.mibetia.supersdk.network;

import android.content.Context;

import cn.mibetia.supersdk.common.JsonUtil;
import cn.mibetia.supersdk.model.AccountResponse;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补全账号应答: 用户名与平台游戏包包名
 */
public class BindListener extends CommonResponseListener {

	public BindListener(Context context, Callback callback) {
		super(context, callback);
	}

	@Override
	protected Response parse(JSONObject json) throws JSONException {
		AccountResponse resp = new AccountResponse();
		resp.setUsername(JsonUtil.getString(json, "username"));
		resp.setPackageName(JsonUtil.getString(json, "packagename"));
		return resp;
	}
}
