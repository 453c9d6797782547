package cn.mibetia.supersdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.mibetia.supersdk.common.DimenUtils;
import cn.mibetia.supersdk.common.ThemeColors;

/**
 * 注册(账号转换)界面.
 *
 */
public class RegisterView extends RelativeLayout {
	private static final int TITLE_BAR_ID = 7 << 8;
	private RegisterLayout registerLayout;

	public RegisterView(Context context) {
		super(context);
		setBackgroundColor(ThemeColors.COLOR_TRANSLUCENT_BLACK);

		TitleBarView barView = new TitleBarView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DimenUtils.dipToPx(context, 45));
		titleParams.addRule(ALIGN_PARENT_TOP);
		barView.setLayoutParams(titleParams);
		barView.getLeftBtn().setVisibility(View.INVISIBLE);
		barView.getRightBtn().setVisibility(View.INVISIBLE);
		barView.getTitleTv().setText("注册账号");
		barView.setId(TITLE_BAR_ID);
		addView(barView);

		ScrollView scrollView = new ScrollView(context);
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollParams.addRule(BELOW, TITLE_BAR_ID);
		scrollView.setLayoutParams(scrollParams);
		addView(scrollView);

		registerLayout = new RegisterLayout(context);
		scrollView.addView(registerLayout);
	}

	public RegisterLayout getRegisterLayout() {
		return registerLayout;
	}

	/**
	 * 注册表单: 用户名, 密码, 错误提示, 用户协议, 注册按钮.
	 */
	public static class RegisterLayout extends LinearLayout {
		private EditText accountEt;
		private EditText pwdEt;
		private TextView errorInfoTv;
		private CheckBox accountCb;
		private TextView ewanAgreementTv;
		private Button middleBtn;

		public RegisterLayout(Context context) {
			super(context);
			setOrientation(VERTICAL);
			int margin = DimenUtils.dipToPx(context, 30);
			setPadding(margin, margin / 2, margin, margin / 2);

			accountEt = new EditText(context);
			accountEt.setHint("请输入用户名");
			accountEt.setSingleLine(true);
			addView(accountEt);

			pwdEt = new EditText(context);
			pwdEt.setHint("请输入密码");
			pwdEt.setSingleLine(true);
			addView(pwdEt);

			errorInfoTv = new TextView(context);
			errorInfoTv.setTextColor(ThemeColors.COLOR_RED);
			errorInfoTv.setVisibility(View.GONE);
			addView(errorInfoTv);

			LinearLayout agreementLayout = new LinearLayout(context);
			agreementLayout.setGravity(Gravity.CENTER_VERTICAL);
			accountCb = new CheckBox(context);
			accountCb.setChecked(true);
			accountCb.setText("我已阅读并同意");
			accountCb.setTextColor(ThemeColors.COLOR_STEEL);
			agreementLayout.addView(accountCb);
			ewanAgreementTv = new TextView(context);
			ewanAgreementTv.setText("《用户协议》");
			ewanAgreementTv.setTextColor(ThemeColors.COLOR_NAVY);
			agreementLayout.addView(ewanAgreementTv);
			addView(agreementLayout);

			middleBtn = new Button(context);
			middleBtn.setText("注册");
			LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
					DimenUtils.dipToPx(context, 120), DimenUtils.dipToPx(context, 40));
			btnParams.gravity = Gravity.CENTER_HORIZONTAL;
			btnParams.topMargin = DimenUtils.dipToPx(context, 10);
			middleBtn.setLayoutParams(btnParams);
			addView(middleBtn);
		}

		public EditText getAccountEt() {
			return accountEt;
		}

		public EditText getPwdEt() {
			return pwdEt;
		}

		public TextView getErrorInfoTv() {
			return errorInfoTv;
		}

		public CheckBox getAccountCb() {
			return accountCb;
		}

		public TextView getEwanAgreementTv() {
			return ewanAgreementTv;
		}

		public Button getMiddleBtn() {
			return middleBtn;
		}
	}
}
