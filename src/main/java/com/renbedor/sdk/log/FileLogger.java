package com.renbedor.sdk.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.FileWriter;

/** 可调试的应用把 SDK 日志另写到存储目录下的 cwad_log.txt */
public class FileLogger {
    private static File logFile;

    public static void updateWriteFlag(Context context) {
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        logFile = debuggable ? new File(StorageUtil.getStorageDir(context), "cwad_log.txt") : null;
    }

    static synchronized void write(String msg) {
        if (logFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(System.currentTimeMillis() + " " + msg + "\n");
        } catch (Exception e) {
            logFile = null;
        }
    }
}
