/*
 * Clears all JPush local notifications for the activity. This runs later on the GL thread, and
 * only when the activity's is_open_jpush flag is set, while the handler returns an empty string at
 * once.
 */
package com.lorlarix.dxy.ewan.uc;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

class HandleAgentClearAllNotification implements IHandler {
	@Override
	public String handle(final AppInterface app, final String fun, final String arg, final String key) throws Exception {
		app._activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (AppInterface.getActivity().is_open_jpush == true) {
						Log.e("LocalPush", "HandleAgentClearAllNotification");
						JPushInterface.clearLocalNotifications(app._activity);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		
		return "";
	}
}
