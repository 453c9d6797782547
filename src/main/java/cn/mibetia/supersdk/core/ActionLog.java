package cn.mibetia.supersdk.core;

import android.content.Context;

import cn.mibetia.supersdk.common.StorageUtil;
import cn.mibetia.supersdk.openinternal.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 接口调用记录: 输出到日志, 日志目录(ewansupersdkv200/Log)存在时另写入 action.log
 */
public class ActionLog {
	private static final String TAG = "ActionLog";
	private static File logFile = null;

	/** 确定记录文件位置并记下第一条 */
	public static synchronized void initAndWrite(String action, Context context) {
		logFile = new File(StorageUtil.getRootPath(context),
				"/ewansupersdkv200/Log/action.log");
		write(action);
	}

	public static synchronized void write(String action) {
		LogUtil.i(TAG, action);
		if (logFile == null || !logFile.getParentFile().isDirectory()) {
			return;
		}
		try (FileWriter writer = new FileWriter(logFile, true)) {
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
					.format(new Date()) + " " + action + "\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
