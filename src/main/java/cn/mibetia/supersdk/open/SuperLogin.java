package cn.mibetia.supersdk.open;

/**
 * 登录信息: 平台下发的openid与token, 及渠道账号信息
 */
public class SuperLogin {
	private String openid;
	private String token;
	private String username;
	private String nick;
	private long timestamp;
	private String extendparam;

	public SuperLogin() {
	}

	public SuperLogin(String openid, String token, String username,
			String nick, long timestamp, String extendparam) {
		this.openid = openid;
		this.token = token;
		this.username = username;
		this.nick = nick;
		this.timestamp = timestamp;
		this.extendparam = extendparam;
	}

	public String getOpenid() {
		return openid;
	}

	public String getToken() {
		return token;
	}

	public String getUsername() {
		return username;
	}

	public String getNick() {
		return nick;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/** 扩展参数(登录应答中的extstr) */
	public String getExtendparam() {
		return extendparam;
	}
}
