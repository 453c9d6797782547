/*
 * Reports a native crash to Countly, passing arg and then key.
 */
package com.lorlarix.dxy.ewan.uc;

import android.os.SystemClock;

import yl.util.countly.Countly;

class HandleCountlyNativeCrash implements IHandler {
	@Override
	public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
		Countly.sharedInstance().nativeCrash(arg, key);
		// Blocks the calling thread for 5000 ms after the report before returning.
		SystemClock.sleep(5000);
		
		return "";
	}
}
