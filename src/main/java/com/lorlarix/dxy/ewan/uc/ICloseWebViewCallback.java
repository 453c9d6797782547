package com.lorlarix.dxy.ewan.uc;

interface ICloseWebViewCallback {
	void onClose();
}
