package cn.mibetia.supersdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.mibetia.supersdk.ui.MessageDialog;

/**
 * 绑定手机流程的提示框.
 *
 */
public class TipsHelper {

	public static enum TipsType {
		/** 发送验证码: 手机号为空表示发送失败 */
		TipsSendCode,
		/** 验证通过, 绑定成功 */
		VeritySuccess,
		/** 验证失败 */
		VerityFail
	}

	/**
	 * 在主线程弹出提示框.
	 * @param context 界面的Context
	 * @param type 提示类型
	 * @param phoneNo 验证码发往的手机号
	 * @param listener 点击确定后的回调, 可为null
	 */
	public static void showTips(final Context context, TipsType type, String phoneNo,
			final View.OnClickListener listener) {
		final String msg;
		switch (type) {
		case TipsSendCode:
			if (phoneNo == null || phoneNo.length() == 0) {
				msg = "验证码发送失败，请稍后重试！";
			} else {
				msg = "验证码已发送至手机" + phoneNo + "，请注意查收。";
			}
			break;
		case VeritySuccess:
			msg = "验证通过，手机绑定成功！";
			break;
		default:
			msg = "验证失败，请检查验证码后重试！";
			break;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new MessageDialog(context, "   提 示   ", msg, "确定", listener).show();
			}
		});
	}
}
