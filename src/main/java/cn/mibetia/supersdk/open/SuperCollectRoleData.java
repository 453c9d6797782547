package cn.mibetia.supersdk.open;

/**
 * 角色数据上报类型
 */
public enum SuperCollectRoleData {
	loginRole(1), createRole(2);

	private int type;

	private SuperCollectRoleData(int type) {
		this.type = type;
	}

	public static int getCollectRoleDataType(SuperCollectRoleData data) {
		return data.type;
	}
}
