package cn.mibetia.supersdk.model;

/**
 * 绑定手机的操作: 绑定, 更换绑定手机
 */
public enum BindAction {
	bind(1), changeBindPhone(2);

	private int code;

	private BindAction(int code) {
		this.code = code;
	}

	public static int getActionCode(BindAction action) {
		return action.code;
	}
}
