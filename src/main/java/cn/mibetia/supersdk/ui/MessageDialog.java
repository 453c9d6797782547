package cn.mibetia.supersdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.mibetia.supersdk.common.DimenUtils;
import cn.mibetia.supersdk.common.ThemeColors;

/**
 * 提示对话框: 标题, 内容, 一个按钮.
 *
 */
public class MessageDialog extends Dialog {

	public MessageDialog(Context context, String title, String content, String btnText,
			View.OnClickListener listener) {
		this(context, title, content, false, btnText, listener);
	}

	/**
	 * @param longText 内容较长(如用户协议)时为true, 内容左对齐并可滚动
	 * @param btnText 按钮文字, 为空时显示"确定"
	 * @param listener 点击按钮关闭对话框后的回调, 可为null
	 */
	public MessageDialog(Context context, String title, String content, boolean longText,
			String btnText, final View.OnClickListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		int padding = DimenUtils.dipToPx(context, 15);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(ThemeColors.COLOR_LIGHT_GRAY);

		if (title != null && title.length() > 0) {
			TextView titleTv = new TextView(context);
			titleTv.setText(title);
			titleTv.setGravity(Gravity.CENTER);
			titleTv.setTextColor(ThemeColors.COLOR_BLUE);
			titleTv.setTextSize(20);
			layout.addView(titleTv);
		}

		TextView contentTv = new TextView(context);
		contentTv.setText(content);
		contentTv.setTextColor(ThemeColors.COLOR_BLUE);
		contentTv.setTextSize(16);
		contentTv.setPadding(0, padding, 0, padding);
		if (longText) {
			ScrollView scrollView = new ScrollView(context);
			scrollView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dipToPx(context, 220)));
			scrollView.addView(contentTv);
			layout.addView(scrollView);
		} else {
			contentTv.setGravity(Gravity.CENTER);
			layout.addView(contentTv);
		}

		Button btn = new Button(context);
		btn.setText(btnText == null || btnText.length() == 0 ? "确定" : btnText);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				DimenUtils.dipToPx(context, 100), DimenUtils.dipToPx(context, 40));
		btnParams.gravity = Gravity.CENTER_HORIZONTAL;
		btn.setLayoutParams(btnParams);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		layout.addView(btn);

		setContentView(layout);
	}
}
