package cn.mibetia.supersdk.open;

/**
 * 角色数据上报信息
 */
public class CollectInfo {
	private int dataType;
	private String serverid;
	private String serverName;
	private String roleId;
	private String rolename;
	private int roleLevel;
	private String extend;

	public CollectInfo(int dataType, String serverid, String serverName,
			String roleId, String rolename, int roleLevel, String extend) {
		this.dataType = dataType;
		this.serverid = serverid;
		this.serverName = serverName;
		this.roleId = roleId;
		this.rolename = rolename;
		this.roleLevel = roleLevel;
		this.extend = extend;
	}

	public int getDataType() {
		return dataType;
	}

	public String getServerid() {
		return serverid;
	}

	public String getRolename() {
		return rolename;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getExtend() {
		return extend;
	}
}
