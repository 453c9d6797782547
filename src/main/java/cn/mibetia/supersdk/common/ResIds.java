package cn.mibetia.supersdk.common;

import com.lorlarix.dxy.ewan.R;

/**
 * SDK界面用到的资源ID, 每种资源类型一个内部类.
 *
 */
public final class ResIds {

	public static final class drawable {
		/** 浮标图标 */
		public static final int floatIcon = R.drawable.ewan_supersdk_cw_game_center_nor;
		/** 浮标靠左闲置图标 */
		public static final int floatIconLeftIdle = R.drawable.ewan_supersdk_suspension_left_window_nor;
		/** 浮标靠右闲置图标 */
		public static final int floatIconRightIdle = R.drawable.ewan_supersdk_suspension_right_window_nor;
		/** 加载框图标 */
		public static final int loadingProgress = R.drawable.ewan_supersdk_progressdialog;
		/** 重新获取验证码按钮 */
		public static final int codeBtnNormal = R.drawable.ewan_supersdk_bindrole_get_code_again_nor;
		public static final int codeBtnPressed = R.drawable.ewan_supersdk_bindrole_get_code_again_sel;
	}

	public static final class layout {
		/** 浮标左侧菜单 */
		public static final int floatMenuLeft = R.layout.ewan_supersdk_suspension_window_left_view;
		/** 浮标右侧菜单 */
		public static final int floatMenuRight = R.layout.ewan_supersdk_suspension_window_right_view;
	}

	public static final class id {
		public static final int leftPlatform = R.id.ewan_layout_suspension_platform_left;
		public static final int leftSwitchAccount = R.id.ewan_layout_suspension_switchaccount_left;
		public static final int rightPlatform = R.id.ewan_layout_suspension_platform_right;
		public static final int rightSwitchAccount = R.id.ewan_layout_suspension_switchaccount_right;
	}

	public static final class string {
		/** 用户协议内容 */
		public static final int userAgreement = R.string.ewan_supersdk_cw_user_agreement_content;
	}

	public static final class style {
		/** 加载框样式 */
		public static final int loadingDialog = R.style.supersdk_dialog;
	}
}
