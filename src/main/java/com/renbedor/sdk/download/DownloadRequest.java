package com.renbedor.sdk.download;

import com.renbedor.sdk.open.AdvertiseItem;

/** 一个广告应用的下载请求 */
public class DownloadRequest {
	private final AdvertiseItem item;
	private String targetFile;
	private int id;

	public DownloadRequest(AdvertiseItem item) {
		this.item = item;
	}

	public DownloadRequest(AdvertiseItem item, String targetFile) {
		this.item = item;
		this.targetFile = targetFile;
	}

	public AdvertiseItem getItem() {
		return item;
	}

	public String getUrl() {
		return item.getDownloadUrl();
	}

	public String getName() {
		return item.getAppName();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTargetFile() {
		return targetFile;
	}

	public void setTargetFile(String targetFile) {
		this.targetFile = targetFile;
	}
}
