package cn.mibetia.supersdk.network;

import android.content.Context;

import cn.mibetia.supersdk.openinternal.Callback;

/**
 * 社交SDK初始化应答
 */
public class SocialInitListener extends CommonResponseListener {

	public SocialInitListener(Context context, Callback callback) {
		super(context, callback);
	}
}
