package com.renbedor.sdk.log;

import android.util.Log;

/** SDK 日志 */
public class Logger {
    private static final String TAG = "CwAdsSdk";

    public static void warn(String msg) {
        Log.w(TAG, msg);
        FileLogger.write(msg);
    }

    public static void w(String msg) {
        warn(msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
        FileLogger.write(tag + ": " + msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
        FileLogger.write(msg);
    }
}
