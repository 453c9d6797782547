package cn.mibetia.supersdk.network;

import cn.mibetia.supersdk.common.JsonUtil;
import cn.mibetia.supersdk.model.FlagResponse;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报角色应答: 角色是否已绑定手机
 */
public class RoleReportListener extends CommonResponseListener {

	public RoleReportListener(Callback callback) {
		super(null, callback);
	}

	@Override
	protected Response parse(JSONObject json) throws JSONException {
		FlagResponse resp = new FlagResponse();
		resp.setFlag(JsonUtil.getInt(json, "flag") == 1);
		return resp;
	}
}
