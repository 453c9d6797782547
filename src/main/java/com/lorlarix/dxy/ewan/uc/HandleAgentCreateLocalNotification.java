/*
 * Schedules a JPush local notification from a JSON argument with string fields id, title, content
 * and delay. It runs on the GL thread, and only when is_open_jpush is set.
 */
package com.lorlarix.dxy.ewan.uc;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import org.json.JSONObject;

class HandleAgentCreateLocalNotification implements IHandler { 
 
	@Override
	public String handle(final AppInterface app, final String fun, final String arg, final String key) throws Exception {
		app._activity.runOnGLThread(new Runnable() {
			@Override
			public void run() { 
				try {
				    if (AppInterface.getActivity().is_open_jpush == true) {
				    	Log.e("LocalPush", "HandleAgentCreateLocalNotification");
				    	JSONObject json_obj = new JSONObject(arg);
				    	// id and delay arrive as strings and are parsed here; a non-numeric value
				    	// throws, and the catch below only prints it.
				    	int id = Integer.parseInt(json_obj.getString("id"));
				    	String title = json_obj.getString("title");
				    	String content = json_obj.getString("content");	
				    	int delay = Integer.parseInt(json_obj.getString("delay"));
				    	JPushLocalNotification ln = new JPushLocalNotification();
				    	ln.setBuilderId(0);
				    	ln.setContent(content);
				    	ln.setTitle(title);
				        ln.setNotificationId(id);
				        // delay is in seconds: a delay of 30 gives a broadcast time 30000 ms after
				        // the current clock.
				        ln.setBroadcastTime(System.currentTimeMillis() + delay * 1000);
				        JPushInterface.addLocalNotification(app._activity, ln); 
				    }
			    } catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		// Returns before the notification is scheduled, so the caller learns nothing about success
		// or failure.
		return "";
	}
}
