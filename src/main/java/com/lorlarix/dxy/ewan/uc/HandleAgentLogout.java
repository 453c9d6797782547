/*
 * Posts an empty Runnable to the UI thread and returns an empty string; no logout work happens
 * here.
 */
package com.lorlarix.dxy.ewan.uc;

class HandleAgentLogout implements IHandler {
	@Override
	public String handle(final AppInterface app, final String fun, final String arg, final String key) throws Exception {
		app._activity.runOnUiThread(new Runnable() { 
			@Override
			public void run() {
			}
		});
		
		return "";
	}
}
