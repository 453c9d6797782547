package cn.mibetia.supersdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mibetia.supersdk.common.ThemeColors;
import cn.mibetia.supersdk.core.SdkCore;

/**
 * 更新界面: UpdateDialogLayout的各部分按更新页面(NewUpdateActivity)的叫法取用,
 * 另把左右两个按钮放进一个布局, 并加上退出提示.
 *
 */
public class UpdateLayout extends UpdateDialogLayout {
	private RelativeLayout twoBtnLayout;
	private TextView tipsExitLayout;

	public UpdateLayout(Context context) {
		super(context);
		getUpdateContentTv().setText(SdkCore.getInstance().getInit(context).getTipinfo());

		ViewGroup bottomLayout = (ViewGroup) getLeftBtn().getParent();
		twoBtnLayout = new RelativeLayout(context);
		twoBtnLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		bottomLayout.removeView(getLeftBtn());
		bottomLayout.removeView(getRightBtn());
		twoBtnLayout.addView(getLeftBtn());
		twoBtnLayout.addView(getRightBtn());
		bottomLayout.addView(twoBtnLayout);

		tipsExitLayout = new TextView(context);
		RelativeLayout.LayoutParams exitParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		exitParams.addRule(CENTER_IN_PARENT);
		tipsExitLayout.setLayoutParams(exitParams);
		tipsExitLayout.setGravity(Gravity.CENTER);
		tipsExitLayout.setTextColor(ThemeColors.COLOR_BLUE);
		tipsExitLayout.setTextSize(18);
		tipsExitLayout.setText("取消更新将退出游戏，确定要退出吗？");
		tipsExitLayout.setVisibility(View.GONE);
		((ViewGroup) getProgressLayout().getParent()).addView(tipsExitLayout);
	}

	public ProgressBar getProgressBar() {
		return getDownloadBar();
	}

	public TextView getProgressBarTipsTv() {
		return getTipTv();
	}

	public Button getMiddleBtn() {
		return getCenterBtn();
	}

	public LinearLayout getProgressBarLayout() {
		return getProgressLayout();
	}

	/** 更新内容(滚动区域) */
	public View getTipsUpdateLayout() {
		return (View) getUpdateContentTv().getParent();
	}

	/** 左右两个按钮所在的布局 */
	public RelativeLayout getTwoBtnLayout() {
		return twoBtnLayout;
	}

	/** 取消下载时的退出提示 */
	public TextView getTipsExitLayout() {
		return tipsExitLayout;
	}
}
