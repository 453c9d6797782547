package cn.mibetia.supersdk.openinternal;

import android.util.Log;

/**
 * SDK日志输出: 初始化返回的日志标志或本地日志标志开启时才输出
 */
public class LogUtil {
	private static boolean debugger = false;
	private static boolean localDebuggerFlag = false;

	/** 初始化返回的日志标志 */
	public static void setDebugger(boolean flag) {
		debugger = flag;
	}

	/** 本地日志标志(日志标志文件或assets配置) */
	public static void setLocalDebuggerFlag(boolean flag) {
		localDebuggerFlag = flag;
	}

	private static boolean enabled() {
		return debugger || localDebuggerFlag;
	}

	public static void i(String tag, String msg) {
		if (enabled()) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (enabled()) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (enabled()) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (enabled()) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
