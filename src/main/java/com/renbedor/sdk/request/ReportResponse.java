package com.renbedor.sdk.request;

/** 上报返回数据 */
public class ReportResponse {
	private int status;

	public int getStatus() {
		return status;
	}
}
