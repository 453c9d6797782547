package com.lorlarix.dxy.ewan.uc;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Process;
import android.util.Log;

import com.lorlarix.dxy.ewan.engine.ScriptEngine;

import java.util.HashMap;

/**
 * The bridge between the game's script and Java: the script calls {@link #call} with a
 * function name, and each name has its {@link IHandler}.
 */
public class AppInterface {
	private static AppInterface _instance = null;

	public AppActivity _activity;
	public HashMap<String, IHandler> _handleMap = new HashMap<String, IHandler>();
	public int _batteryLevel = 0;
	public int _myPid;
	public ActivityManager _activityMgr;
	public MediaRecorder _mediaRecorder = null;

	private BroadcastReceiver _batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			_batteryLevel = scale > 0 ? level * 100 / scale : level;
		}
	};

	public AppInterface(AppActivity activity) {
		_instance = this;
		_activity = activity;
		_myPid = Process.myPid();
		_activityMgr = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		activity.registerReceiver(_batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		register(new HandleTest());
		register(new HandleGetBatteryLevel());
		register(new HandleGetIpAddress());
		register(new HandleGetMemStatus());
		register(new HandleGetNetState());
		register(new HandleGetPackageInfo());
		register(new HandleCopyToClipboard());
		register(new HandleOpenUrl());
		register(new HandleOpenAlertDialog());
		register(new HandleAgentRestartGame());
		register(new HandleAgentLogout());
		register(new HandleAgentLogin());
		register(new HandleAgentPay());
		register(new HandleAgentExit());
		register(new HandleAgentExit2());
		register(new SendUserInfo());
		register(new HandleCreateAvatar());
		register(new HandleStartMediaRecord());
		register(new HandleStopMediaRecord());
		register(new HandleUpdatePackage());
		register(new HandleOpenWebView());
		register(new HandleCloseWebView());
		register(new HandleAgentCreateLocalNotification());
		register(new HandleAgentClearAllNotification());
		register(new HandleCountlyEnableLog());
		register(new HandleCountlyLogInfo());
		register(new HandleCountlyLogStep());
		register(new HandleCountlyLogWarn());
		register(new HandleCountlySetSizeLimit());
		register(new HandleCountlySetFileLimit());
		register(new HandleCountlySetPushDelay());
		register(new HandleCountlySetReportUrl());
		register(new HandleCountlySetUploadUrl());
		register(new HandleCountlyScriptError());
		register(new HandleCountlyNativeCrash());
		register(new HandleCountlyClearData());
	}

	/** Registers a handler under its class name without "Handle", in snake case: HandleGetNetState -> get_net_state. */
	private void register(IHandler handler) {
		String name = handler.getClass().getSimpleName().replaceFirst("^Handle", "");
		_handleMap.put(name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(), handler);
	}

	public void release() {
		_activity.unregisterReceiver(_batteryReceiver);
	}

	/** 0: no network, 1: wifi, 2: mobile or other. */
	public int getNetState() {
		ConnectivityManager cm = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static AppActivity getActivity() {
		return _instance == null ? null : _instance._activity;
	}

	/** Sends a result back to the script's function fun. */
	public static void jsonCallback(String fun, String key, String value) {
		ScriptEngine.onScriptCallback(fun, key, value);
	}

	/** The script side's call: runs the handler registered as fun and returns its answer. */
	public static String call(String fun, String arg, String key) {
		IHandler handler = _instance == null ? null : _instance._handleMap.get(fun);
		if (handler == null) {
			Log.e("interface-handler", "no handler: " + fun);
			return "";
		}
		try {
			String ret = handler.handle(_instance, fun, arg, key);
			return ret == null ? "" : ret;
		} catch (Exception e) {
			Log.e("interface-handler", fun + " error", e);
			return "";
		}
	}
}
