/*
 * Records arg as a Countly step on the calling thread and returns an empty string.
 */
package com.lorlarix.dxy.ewan.uc;

import yl.util.countly.Countly;

class HandleCountlyLogStep implements IHandler {
	@Override
	public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
		Countly.sharedInstance().step(arg);
		
		return "";
	}
}
