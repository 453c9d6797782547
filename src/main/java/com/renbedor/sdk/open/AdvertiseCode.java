package com.renbedor.sdk.open;

/** 回调码 */
public class AdvertiseCode {
    /** 应用已安装，已打开 */
    public static final int ADVERTISE_APP_EXIST = 1;
    /** 已创建下载请求 */
    public static final int ADVERTISE_CREATE_REQUEST = 2;
}
