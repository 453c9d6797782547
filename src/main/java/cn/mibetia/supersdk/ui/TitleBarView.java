package cn.mibetia.supersdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mibetia.supersdk.common.DimenUtils;
import cn.mibetia.supersdk.common.ThemeColors;

/**
 * 界面标题栏: 左按钮, 标题, 右按钮.
 *
 */
public class TitleBarView extends RelativeLayout {
	private Button leftBtn;
	private TextView titleTv;
	private Button rightBtn;

	public TitleBarView(Context context) {
		super(context);
		setBackgroundColor(ThemeColors.COLOR_NAVY);

		leftBtn = new Button(context);
		leftBtn.setText("返回");
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		leftParams.addRule(ALIGN_PARENT_LEFT);
		leftParams.leftMargin = DimenUtils.dipToPx(context, 5);
		leftBtn.setLayoutParams(leftParams);
		addView(leftBtn);

		titleTv = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(CENTER_IN_PARENT);
		titleTv.setLayoutParams(titleParams);
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setTextColor(ThemeColors.COLOR_WHITE);
		titleTv.setTextSize(20);
		addView(titleTv);

		rightBtn = new Button(context);
		rightBtn.setText("关闭");
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		rightParams.rightMargin = DimenUtils.dipToPx(context, 5);
		rightBtn.setLayoutParams(rightParams);
		addView(rightBtn);
	}

	public Button getLeftBtn() {
		return leftBtn;
	}

	public TextView getTitleTv() {
		return titleTv;
	}

	public Button getRightBtn() {
		return rightBtn;
	}
}
