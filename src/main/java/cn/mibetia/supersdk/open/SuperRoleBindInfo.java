package cn.mibetia.supersdk.open;

/**
 * 角色绑定手机所需的角色信息
 */
public class SuperRoleBindInfo {
	private String serverid;
	private String rolename;
	private String roleLevel;
	private String custominfo;

	public SuperRoleBindInfo(String serverid, String rolename,
			String roleLevel, String custominfo) {
		this.serverid = serverid;
		this.rolename = rolename;
		this.roleLevel = roleLevel;
		this.custominfo = custominfo;
	}

	public String getServerid() {
		return serverid;
	}

	public String getRolename() {
		return rolename;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public String getCustominfo() {
		return custominfo;
	}
}
