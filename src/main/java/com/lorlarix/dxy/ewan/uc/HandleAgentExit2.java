/*
 * Calls SuperPlatform exit on the UI thread with no callback to script and no finish of the
 * activity; all arguments are ignored.
 */
package com.lorlarix.dxy.ewan.uc;

import android.util.Log;

import cn.mibetia.supersdk.open.SuperPlatform;

class HandleAgentExit2 implements IHandler {

	@Override
	public String handle(final AppInterface app, final String fun, final String arg, final String key) throws Exception {
		app._activity.runOnUiThread(new Runnable() { 
			@Override
			public void run() {
				Log.e("ay2", "HandleAgentExit2");
				SuperPlatform.getInstance().exit(AppInterface.getActivity());
			}
		});
		
		return "";
	}
}
