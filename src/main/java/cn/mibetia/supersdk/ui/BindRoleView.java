package cn.mibetia.supersdk.ui;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.mibetia.supersdk.common.DimenUtils;
import cn.mibetia.supersdk.common.ThemeColors;

/**
 * 角色绑定手机界面: 首次绑定和修改绑定两个表单, 按角色是否已绑定显示其一.
 *
 */
public class BindRoleView extends RelativeLayout {
	private static final int TITLE_BAR_ID = 8 << 8;
	private Button closeBtn;
	private BindLayout firstBindLayout;
	private BindLayout modifyBindLayout;

	public BindRoleView(Context context, boolean isRoleBound) {
		super(context);
		setBackgroundColor(ThemeColors.COLOR_TRANSLUCENT_BLACK);

		TitleBarView barView = new TitleBarView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DimenUtils.dipToPx(context, 45));
		titleParams.addRule(ALIGN_PARENT_TOP);
		barView.setLayoutParams(titleParams);
		barView.getLeftBtn().setVisibility(View.INVISIBLE);
		barView.getTitleTv().setText(isRoleBound ? "修改绑定手机" : "绑定手机");
		barView.setId(TITLE_BAR_ID);
		closeBtn = barView.getRightBtn();
		addView(barView);

		ScrollView scrollView = new ScrollView(context);
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollParams.addRule(BELOW, TITLE_BAR_ID);
		scrollView.setLayoutParams(scrollParams);
		addView(scrollView);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		int margin = DimenUtils.dipToPx(context, 30);
		content.setPadding(margin, margin / 2, margin, margin / 2);
		scrollView.addView(content);

		firstBindLayout = new BindLayout(context, false);
		modifyBindLayout = new BindLayout(context, true);
		firstBindLayout.setVisibility(isRoleBound ? View.GONE : View.VISIBLE);
		modifyBindLayout.setVisibility(isRoleBound ? View.VISIBLE : View.GONE);
		content.addView(firstBindLayout);
		content.addView(modifyBindLayout);
	}

	public Button getCloseBtn() {
		return closeBtn;
	}

	public BindLayout getBindRoleOfFirstBindLayout() {
		return firstBindLayout;
	}

	public BindLayout getBindRoleOfModifyBindLayout() {
		return modifyBindLayout;
	}

	/**
	 * 绑定表单: (修改时)原手机号, 手机号+获取验证码, 验证码+确定.
	 */
	public static class BindLayout extends LinearLayout {
		private InputLayout inputOldPhoneNoLayout;
		private InputLayout inputPhoneNoLayout;
		private InputLayout inputCodeLayout;

		public BindLayout(Context context, boolean modify) {
			super(context);
			setOrientation(VERTICAL);
			if (modify) {
				inputOldPhoneNoLayout = new InputLayout(context, "请输入原手机号", null);
				addView(inputOldPhoneNoLayout);
			}
			inputPhoneNoLayout = new InputLayout(context, modify ? "请输入新手机号" : "请输入手机号", "获取验证码");
			addView(inputPhoneNoLayout);
			inputCodeLayout = new InputLayout(context, "请输入验证码", "确定");
			addView(inputCodeLayout);
		}

		public InputLayout getInputOldPhoneNoLayout() {
			return inputOldPhoneNoLayout;
		}

		public InputLayout getInputPhoneNoLayout() {
			return inputPhoneNoLayout;
		}

		public InputLayout getInputCodeLayout() {
			return inputCodeLayout;
		}
	}

	/**
	 * 一行输入: 输入框, 可带一个按钮.
	 */
	public static class InputLayout extends LinearLayout {
		private EditText et;
		private Button btn;

		public InputLayout(Context context, String hint, String btnText) {
			super(context);
			et = new EditText(context);
			et.setHint(hint);
			et.setSingleLine(true);
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			addView(et, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			if (btnText != null) {
				btn = new Button(context);
				btn.setText(btnText);
				addView(btn, new LinearLayout.LayoutParams(
						DimenUtils.dipToPx(context, 110), LayoutParams.WRAP_CONTENT));
			}
		}

		public EditText getEt() {
			return et;
		}

		public Button getBtn() {
			return btn;
		}
	}
}
