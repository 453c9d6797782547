package cn.mibetia.supersdk.open;

/**
 * 初始化信息: appid, signkey, packetid, 调试模式(0为测试环境);
 * object 携带初始化应答交给渠道SDK
 */
public class InitInfo {
	private String appId;
	private String signKey;
	private String packetid;
	private int debugMode;
	private Object object;

	public InitInfo(String appId, String signKey, String packetid,
			int debugMode) {
		this.appId = appId;
		this.signKey = signKey;
		this.packetid = packetid;
		this.debugMode = debugMode;
	}

	public InitInfo(InitInfo info) {
		this(info.appId, info.signKey, info.packetid, info.debugMode);
		this.object = info.object;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getSignKey() {
		return signKey;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

	public String getPacketid() {
		return packetid;
	}

	public void setPacketid(String packetid) {
		this.packetid = packetid;
	}

	public int getDebugMode() {
		return debugMode;
	}

	public void setDebugMode(int debugMode) {
		this.debugMode = debugMode;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
