package com.renbedor.sdk.open;

import java.io.Serializable;

/** 单条广告 */
public class AdvertiseItem implements Serializable {
    private long id;
    private String appName;
    private String appPackageName;
    private String imageUrl;
    private String appLogoUrl;
    private String downloadUrl;

    private boolean viewReported;
    private boolean clickReported;
    private boolean downloadReported;
    private boolean installReported;
    private boolean activateReported;

    public long getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppLogoUrl() {
        return appLogoUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isViewReported() {
        return viewReported;
    }

    public void setViewReported(boolean viewReported) {
        this.viewReported = viewReported;
    }

    public boolean isClickReported() {
        return clickReported;
    }

    public void setClickReported(boolean clickReported) {
        this.clickReported = clickReported;
    }

    public boolean isDownloadReported() {
        return downloadReported;
    }

    public void setDownloadReported(boolean downloadReported) {
        this.downloadReported = downloadReported;
    }

    public boolean isInstallReported() {
        return installReported;
    }

    public void setInstallReported(boolean installReported) {
        this.installReported = installReported;
    }

    public boolean isActivateReported() {
        return activateReported;
    }

    public void setActivateReported(boolean activateReported) {
        this.activateReported = activateReported;
    }

    @Override
    public String toString() {
        return "{" + id + ", " + appName + ", " + appPackageName + "}";
    }
}
