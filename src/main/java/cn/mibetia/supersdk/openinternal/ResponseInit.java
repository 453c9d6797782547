package cn.mibetia.supersdk.openinternal;

/**
 * 初始化应答: 更新、公告、支付、广告与开关等配置
 */
public class ResponseInit extends Response {
	private String content;
	private String url;
	private String updateurl;
	private int updateflag;
	private String tipinfo;
	private String callbackurl;
	private String merid;
	private String unionappid;
	private String unionappkey;
	private int rate;
	private boolean logFlag;
	private boolean itxFlag;
	private boolean buoyFlag;
	private int noticeFlag;
	private String currency;
	private String noticeContent;
	private String noticeTitle;
	private String gpUrl;
	private String adAppid;
	private String adAppkey;
	private int adOpenFlag;
	private int switchAccountFlag;
	private int customamtflag;
	private int platformAnnouncementCount;
	private String noticeUrl;
	private boolean reportOnlineTimeFlag;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUpdateurl() {
		return updateurl;
	}

	public void setUpdateurl(String updateurl) {
		this.updateurl = updateurl;
	}

	public int getUpdateflag() {
		return updateflag;
	}

	public void setUpdateflag(int updateflag) {
		this.updateflag = updateflag;
	}

	public String getTipinfo() {
		return tipinfo;
	}

	public void setTipinfo(String tipinfo) {
		this.tipinfo = tipinfo;
	}

	public String getCallbackurl() {
		return callbackurl;
	}

	public void setCallbackurl(String callbackurl) {
		this.callbackurl = callbackurl;
	}

	public String getMerid() {
		return merid;
	}

	public void setMerid(String merid) {
		this.merid = merid;
	}

	public String getUnionappid() {
		return unionappid;
	}

	public void setUnionappid(String unionappid) {
		this.unionappid = unionappid;
	}

	public String getUnionappkey() {
		return unionappkey;
	}

	public void setUnionappkey(String unionappkey) {
		this.unionappkey = unionappkey;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public boolean isLogFlag() {
		return logFlag;
	}

	public void setLogFlag(boolean logFlag) {
		this.logFlag = logFlag;
	}

	public boolean isItxFlag() {
		return itxFlag;
	}

	public void setItxFlag(boolean itxFlag) {
		this.itxFlag = itxFlag;
	}

	public boolean isBuoyFlag() {
		return buoyFlag;
	}

	public void setBuoyFlag(boolean buoyFlag) {
		this.buoyFlag = buoyFlag;
	}

	public int getNoticeFlag() {
		return noticeFlag;
	}

	public void setNoticeFlag(int noticeFlag) {
		this.noticeFlag = noticeFlag;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public String getGpUrl() {
		return gpUrl;
	}

	public void setGpUrl(String gpUrl) {
		this.gpUrl = gpUrl;
	}

	public String getAdAppid() {
		return adAppid;
	}

	public void setAdAppid(String adAppid) {
		this.adAppid = adAppid;
	}

	public String getAdAppkey() {
		return adAppkey;
	}

	public void setAdAppkey(String adAppkey) {
		this.adAppkey = adAppkey;
	}

	public int getAdOpenFlag() {
		return adOpenFlag;
	}

	public void setAdOpenFlag(int adOpenFlag) {
		this.adOpenFlag = adOpenFlag;
	}

	public int getSwitchAccountFlag() {
		return switchAccountFlag;
	}

	public void setSwitchAccountFlag(int switchAccountFlag) {
		this.switchAccountFlag = switchAccountFlag;
	}

	public int getCustomamtflag() {
		return customamtflag;
	}

	public void setCustomamtflag(int customamtflag) {
		this.customamtflag = customamtflag;
	}

	public int getPlatformAnnouncementCount() {
		return platformAnnouncementCount;
	}

	public void setPlatformAnnouncementCount(int platformAnnouncementCount) {
		this.platformAnnouncementCount = platformAnnouncementCount;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}

	public boolean isReportOnlineTimeFlag() {
		return reportOnlineTimeFlag;
	}

	public void setReportOnlineTimeFlag(boolean reportOnlineTimeFlag) {
		this.reportOnlineTimeFlag = reportOnlineTimeFlag;
	}
}
