package cn.mibetia.supersdk.network;

import android.content.Context;

import cn.mibetia.supersdk.common.ErrorMessages;
import cn.mibetia.supersdk.common.StringUtil;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.IHttpListener;
import cn.mibetia.supersdk.openinternal.Response;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用应答处理: status为200时回调成功, 否则回调error与errorMsg;
 * 子类在 parse 中读取各自的字段
 */
public class CommonResponseListener implements IHttpListener {

	protected Context context;
	protected Callback callback;

	public CommonResponseListener(Context context, Callback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onComplete(String ret, Object obj) {
		if (!StringUtil.isEmpty(ret)) {
			try {
				ret = URLDecoder.decode(ret, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int code;
		String msg;
		try {
			JSONObject jsonObj = new JSONObject(ret);
			int status = jsonObj.getInt("status");
			if (ErrorMessages.STATUS_OK == status) {
				Response response = parse(jsonObj);
				response.setStatus(status);
				if (callback != null) {
					callback.onSuccess(response);
				}
				return;
			}
			code = jsonObj.getInt("error");
			msg = jsonObj.getString("errorMsg");
		} catch (JSONException e) {
			code = ErrorMessages.ERROR_DATA;
			msg = e.getMessage();
		}
		if (callback != null) {
			callback.onFail(code, msg);
		}
	}

	/**
	 * 读取成功应答中的字段
	 */
	protected Response parse(JSONObject json) throws JSONException {
		return new Response();
	}

	@Override
	public void onException(int errorCode, Exception ex) {
		if (callback != null) {
			callback.onFail(errorCode, ex.getMessage());
		}
	}
}
