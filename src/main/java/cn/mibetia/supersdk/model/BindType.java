package cn.mibetia.supersdk.model;

/**
 * 请求验证码的用途
 */
public enum BindType {
	bind(1);

	private int value;

	private BindType(int value) {
		this.value = value;
	}

	public static int getTypeValue(BindType type) {
		return type.value;
	}
}
