package com.lorlarix.dxy.ewan.uc;

import android.os.Debug;

import org.json.JSONObject;

class HandleGetMemStatus implements IHandler {
	 @Override
	 public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
		 JSONObject ret = new JSONObject();

		 int[] pids = new int[1];
		 pids[0] = app._myPid;
		 Debug.MemoryInfo memoryInfo = app._activityMgr.getProcessMemoryInfo(pids)[0];
		 ret.put("pss", memoryInfo.getTotalPss());
		 ret.put("rss", memoryInfo.getTotalSharedDirty());
		 ret.put("uss", memoryInfo.getTotalPrivateDirty());
		 return ret.toString();
	 }
 }
