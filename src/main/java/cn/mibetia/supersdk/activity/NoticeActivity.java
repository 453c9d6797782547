package cn.mibetia.supersdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mibetia.supersdk.common.StringUtil;
import cn.mibetia.supersdk.core.SdkCore;
import cn.mibetia.supersdk.model.SdkListenerHolder;
import cn.mibetia.supersdk.openinternal.ResponseInit;

/**
 * 公告界面：显示初始化返回的公告（标题、内容或公告网址），确定后继续初始化；
 * 公告标志为3（登录时公告）时只关闭界面。
 */
public class NoticeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ResponseInit init = SdkCore.getInstance().getInit(this);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView titleTv = new TextView(this);
		titleTv.setText(init.getNoticeTitle());
		layout.addView(titleTv);
		if (!StringUtil.isEmpty(init.getNoticeUrl())) {
			WebView webView = new WebView(this);
			webView.loadUrl(init.getNoticeUrl());
			layout.addView(webView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		} else {
			TextView contentTv = new TextView(this);
			contentTv.setText(init.getNoticeContent());
			layout.addView(contentTv, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		Button sureBtn = new Button(this);
		sureBtn.setText("确定");
		layout.addView(sureBtn);
		setContentView(layout);

		SdkListenerHolder.setNoticeShown(this, init.getNoticeContent() == null ? "" : init.getNoticeContent());
		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				if (init.getNoticeFlag() != 3 && SdkListenerHolder.getInitCallback() != null) {
					SdkListenerHolder.getInitCallback().callback(500, null);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}
}
