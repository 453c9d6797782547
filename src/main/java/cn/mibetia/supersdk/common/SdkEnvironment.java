package cn.mibetia.supersdk.common;

import android.content.Context;

import java.io.File;

/**
 * SDK运行环境: 建立SDK的工作目录(账号目录, 下载目录)
 */
public class SdkEnvironment {

	public static void init(Context context) {
		if (SDCardHelper.isSdCardWritable()) {
			new File(AppConfig.DOWNLOAD_DIR).mkdirs();
		}
	}
}
