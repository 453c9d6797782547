package cn.mibetia.supersdk.network;

import cn.mibetia.supersdk.common.JsonUtil;
import cn.mibetia.supersdk.model.ValidateResponse;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求短信验证码应答: 下发的验证码
 */
public class SendCodeListener extends CommonResponseListener {

	public SendCodeListener(Callback callback) {
		super(null, callback);
	}

	@Override
	protected Response parse(JSONObject json) throws JSONException {
		ValidateResponse resp = new ValidateResponse();
		resp.setValidateCode(JsonUtil.getString(json, "validatecode"));
		return resp;
	}
}
