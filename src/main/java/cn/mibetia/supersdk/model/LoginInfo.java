/*
 * Holds login result fields on top of Response: an openid, a token, an extra string, a timestamp
 * and a sign, each read and written through plain accessors without checks.
 */
package cn.mibetia.supersdk.model;

import cn.mibetia.supersdk.openinternal.Response;

public class LoginInfo extends Response {
	private String openid;
	private String token;
	private String extstr;

	/**
	 * Being primitive, this reads 0 until setTimestamp runs, while the string fields stay null.
	 */
	private long timestamp;
	private String sign;

	public String getExtstr() {
		return extstr;
	}

	public void setExtstr(String extstr) {
		this.extstr = extstr;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
