package cn.mibetia.supersdk.network;

import android.content.Context;

import cn.mibetia.supersdk.common.PreferenceHelper;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活应答: 成功后记下本设备已激活
 */
public class ActivateResponseListener extends CommonResponseListener {

	public ActivateResponseListener(Context context, Callback callback) {
		super(context, callback);
	}

	@Override
	protected Response parse(JSONObject json) throws JSONException {
		PreferenceHelper.getInstance(context).putString("SuperSdkActivation",
				"1");
		return new Response();
	}
}
