package com.renbedor.sdk.download;

public interface DownloadListener {
	void onDownloadEvent(DownloadEvent event);
}
