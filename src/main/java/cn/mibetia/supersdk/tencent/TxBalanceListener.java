package cn.mibetia.supersdk.tencent;

import android.content.Context;

import cn.mibetia.supersdk.common.JsonUtil;
import cn.mibetia.supersdk.network.CommonResponseListener;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯点券余额查询应答
 */
public class TxBalanceListener extends CommonResponseListener {

	public TxBalanceListener(Context context, Callback callback) {
		super(context, callback);
	}

	@Override
	protected Response parse(JSONObject json) throws JSONException {
		BalanceResponse resp = new BalanceResponse();
		resp.balance = JsonUtil.getInt(json, "balance");
		return resp;
	}

	/** 点券余额 */
	public static class BalanceResponse extends Response {
		private int balance;

		public int getBalance() {
			return balance;
		}
	}
}
