/*
 * Sets AppActivity.restart_game_switch_tf on the UI thread, so the next HandleAgentLogin call
 * performs an account switch instead of a fresh login.
 */
package com.lorlarix.dxy.ewan.uc;

import android.util.Log;

class HandleAgentRestartGame implements IHandler {
	@Override
	public String handle(final AppInterface app, final String fun, final String arg, final String key) throws Exception {
		app._activity.runOnUiThread(new Runnable() { 
			@Override
			public void run() { 
				Log.e("ay2", "HandleAgentRestartGame");
				AppActivity.restart_game_switch_tf = true;
			}
		});
		
		return "";
	}
}
