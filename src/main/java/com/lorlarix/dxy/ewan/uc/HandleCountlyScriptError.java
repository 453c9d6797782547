/*
 * Reports a script error to Countly, passing key first and arg second, the reverse of the
 * native-crash handler.
 */
package com.lorlarix.dxy.ewan.uc;

import android.os.SystemClock;

import yl.util.countly.Countly;

class HandleCountlyScriptError implements IHandler {
	@Override
	public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
		Countly.sharedInstance().scriptError(key, arg);
		// Holds the calling thread for 5000 ms before returning.
		SystemClock.sleep(5000);
		
		return "";
	}
}
