package com.renbedor.sdk.log;

import android.content.Context;

import com.renbedor.sdk.download.DownloadManager;

/** 启动 SDK 常驻部分：下载管理（及其安装广播接收） */
public class SdkStarter {

    public static void start(Context context) {
        DownloadManager.getInstance(context.getApplicationContext());
    }
}
