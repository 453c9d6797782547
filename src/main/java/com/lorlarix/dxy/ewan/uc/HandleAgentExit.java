/*
 * Ends the game session through SuperPlatform on the UI thread. With arg "true" it exits at once;
 * otherwise it calls logout and lets the platform listener choose the outcome. Each outcome is
 * reported to script through AppInterface.jsonCallback on the GL thread with the caller's fun and
 * key: "true" when the game exits and the activity finishes, "false" when the exit dialog pops up.
 */
package com.lorlarix.dxy.ewan.uc;

import android.util.Log;

import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPlatform;

class HandleAgentExit implements IHandler {

	@Override
	public String handle(final AppInterface app, final String fun, final String arg, final String key) throws Exception {
		app._activity.runOnUiThread(new Runnable() { 
			@Override
			public void run() {
				try {
					// A null arg throws here inside the Runnable and is caught and printed, so no
					// callback is sent.
					if (arg.equals("true")) {
						Log.e("exit", "onGamePopExitDialogStart2222222222");
						SuperPlatform.getInstance().exit(AppInterface.getActivity());
						AppInterface.getActivity().runOnGLThread(new Runnable() {
							public void run() {
							    Log.e("exit", "onGamePopExitDialogStart3333333333");
							    AppInterface.jsonCallback(fun, key, "true");
							}
						});
						AppInterface.getActivity().finish();
					} else {
						SuperPlatform.getInstance().logout(AppInterface.getActivity(), new SuperLogoutListener() {
							@Override
							public void onGamePopExitDialog() {
								Log.e("exit", "onGamePopExitDialogStart=========");
								AppInterface.getActivity().runOnGLThread(new Runnable() {
									public void run() {
										AppInterface.jsonCallback(fun, key, "false");
									}
								});
							}
							@Override
							public void onGameExit() {
								Log.e("exit", "onGameExitStart=========");
								SuperPlatform.getInstance().exit(AppInterface.getActivity());
								Log.e("exit", "onGameExitFinish=========");
								AppInterface.getActivity().runOnGLThread(new Runnable() {
									public void run() {
										AppInterface.jsonCallback(fun, key, "true");
									}
								});
								AppInterface.getActivity().finish();
							}
						});
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		return "";
	}
}
