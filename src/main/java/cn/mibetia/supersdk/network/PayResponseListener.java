package cn.mibetia.supersdk.network;

import android.content.Context;

import cn.mibetia.supersdk.common.JsonUtil;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.Response;
import cn.mibetia.supersdk.openinternal.ResponseOrder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单应答: 平台订单号
 */
public class PayResponseListener extends CommonResponseListener {

	public PayResponseListener(Context context, Callback callback) {
		super(context, callback);
	}

	@Override
	protected Response parse(JSONObject json) throws JSONException {
		ResponseOrder order = new ResponseOrder();
		order.setOrdernum(JsonUtil.getString(json, "ordernum"));
		return order;
	}
}
