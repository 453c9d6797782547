package cn.mibetia.supersdk.model;

import cn.mibetia.supersdk.openinternal.Response;

/**
 * 补全账号应答: 已有的云川账号用户名, 平台游戏包的包名
 */
public class AccountResponse extends Response {
	private String username;
	private String packageName;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
