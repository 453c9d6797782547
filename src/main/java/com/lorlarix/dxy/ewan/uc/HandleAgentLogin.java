/*
 * Serves a login request from script on the UI thread in one of three ways, chosen by static
 * AppActivity flags. If switch_tf is set, it replays the openid and token saved by an earlier
 * account switch. If restart_game_switch_tf is set, it starts an account switch when the platform
 * supports one. Otherwise it opens the SuperPlatform login. Results go back through
 * AppInterface.jsonCallback on the GL thread as JSON with openid and token, with an empty key.
 */
package com.lorlarix.dxy.ewan.uc;

import android.util.Log;

import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperPlatform;

import org.json.JSONException;
import org.json.JSONObject;

class HandleAgentLogin implements IHandler {

	@Override
	public String handle(final AppInterface app, final String fun, final String arg, final String key) throws Exception {
		Log.e("ay3", "HandleAgentLogin");
		app._activity.runOnUiThread(new Runnable() { 
			@Override
			public void run() { 
				// Set by onSwitchAccountSuccess below. The switched credentials go to the next
				// login call, and the flag is then cleared so later calls log in normally.
				if (AppActivity.switch_tf == true) {
					Log.e("==============", "111111111");
					try {
						final JSONObject json = new JSONObject();
						json.put("openid", AppActivity.openid);
						json.put("token", AppActivity.token);
						AppInterface.getActivity().runOnGLThread(new Runnable() {
							public void run() {
								AppInterface.jsonCallback(fun, "", json.toString());
							}
						});
						AppActivity.switch_tf = false;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (AppActivity.restart_game_switch_tf == true) {
					Log.e("ay2", "HandleAgentLogout");
					Log.e("ay1", "================HandleAgentLogout111===============");
					if (SuperPlatform.getInstance().isHasSwitchAccount()) {
						SuperPlatform.getInstance().switchAccount(AppInterface.getActivity());
						Log.e("ay1", "================HandleAgentLogout222===============");
					}
					AppActivity.restart_game_switch_tf = false;
				} else {
					Log.e("==============", "22222222222222222");
					SuperPlatform.getInstance().login(AppInterface.getActivity(), new SuperLoginListener() {
						@Override public void onLoginSuccess(SuperLogin login) {
							Log.e("", "openid = " + login.getOpenid());
							Log.e("", "username = " + login.getUsername());	
							try {
								final JSONObject json = new JSONObject();
								json.put("openid", login.getOpenid());
								json.put("token", login.getToken());
								AppInterface.getActivity().runOnGLThread(new Runnable() {
									public void run() {
										AppInterface.jsonCallback(fun, "", json.toString());
									}
								});
								AppActivity.switch_tf = false;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						// Failure and cancel send nothing back, so script gets no callback in
						// either case.
						@Override public void onLoginFail(String msg) {
						}

						@Override public void onLoginCancel() {
						}
						
						// Both switch events ask script to log out via "call_agent_logout". After
						// a successful switch, the saved credentials wait for the next login call.
						@Override public void onNoticeGameToSwitchAccount() {
							Log.e("============333333333333", "onNoticeGameToSwitchAccount");
							AppInterface.getActivity().runOnGLThread(new Runnable() {
								public void run() {
									AppInterface.jsonCallback("call_agent_logout", "", "");
								}
							});
						}
							
						@Override public void onSwitchAccountSuccess(SuperLogin login) {
							Log.e("============4444444444444", "onSwitchAccountSuccess");
							AppActivity.openid = login.getOpenid();
							AppActivity.token = login.getToken();
							AppActivity.switch_tf = true;
							AppInterface.getActivity().runOnGLThread(new Runnable() {
								public void run() {
									AppInterface.jsonCallback("call_agent_logout", "", "");
								}
							});
						}
					});
				}
			}
		});
		
		return "";
	}
}
