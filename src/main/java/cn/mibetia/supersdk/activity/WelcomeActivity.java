package cn.mibetia.supersdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.mibetia.supersdk.core.ChannelSdkProxy;
import cn.mibetia.supersdk.openinternal.Callback;

/**
 * 欢迎界面：显示片刻后关闭，并继续初始化
 */
public class WelcomeActivity extends Activity {
	public static final long SHOW_TIME_MS = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView welcomeTv = new TextView(this);
		welcomeTv.setGravity(Gravity.CENTER);
		welcomeTv.setBackgroundColor(Color.WHITE);
		welcomeTv.setTextColor(Color.BLACK);
		welcomeTv.setText(getApplicationInfo().loadLabel(getPackageManager()));
		setContentView(welcomeTv);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();
				Callback callback = ChannelSdkProxy.getInstance().getWelcomeCallback();
				if (callback != null) {
					callback.onSuccess(null);
				}
			}
		}, SHOW_TIME_MS);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}
}
