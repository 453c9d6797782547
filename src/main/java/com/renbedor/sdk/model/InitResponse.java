package com.renbedor.sdk.model;

/** 初始化返回数据（协议 200001） */
public class InitResponse {
    private int status;
    private long userId;
    private String sessionId;
    /** 本次会话的请求签名密钥 */
    private String content;
    /** 开放的广告类型，如 "1|9|11" */
    private String openAdTypes;
    private String adRequestUrl;
    private String reportUrl;

    private long appId;
    private String appVersion;
    private String signKey;

    public int getStatus() {
        return status;
    }

    public long getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getContent() {
        return content;
    }

    public String getOpenAdTypes() {
        return openAdTypes;
    }

    public String getAdRequestUrl() {
        return adRequestUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    @Override
    public String toString() {
        return "InitResponse{status=" + status + ", userId=" + userId + ", openAdTypes=" + openAdTypes
                + ", adRequestUrl=" + adRequestUrl + ", reportUrl=" + reportUrl + "}";
    }
}
