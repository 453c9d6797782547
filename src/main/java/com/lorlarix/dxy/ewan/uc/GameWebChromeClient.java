package com.lorlarix.dxy.ewan.uc;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

class GameWebChromeClient extends WebChromeClient {
	private ValueCallback<Uri> mUploadMessage = null;

	// Called by the WebView when a page's file input asks for a file
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		mUploadMessage = uploadMsg;
	}

	public ValueCallback<Uri> getmUploadMessage() {
		return mUploadMessage;
	}
}
