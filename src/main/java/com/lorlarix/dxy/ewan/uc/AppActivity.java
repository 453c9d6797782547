package com.lorlarix.dxy.ewan.uc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperPlatform;

import java.io.File;

import org.json.JSONObject;

import com.lorlarix.dxy.ewan.engine.ScriptEngine;

/** The launcher activity: hosts the game and creates the script bridge. */
public class AppActivity extends Activity {
	public static boolean switch_tf = false;
	public static boolean restart_game_switch_tf = false;
	public static String openid = "";
	public static String token = "";

	// SuperSDK application info of this game
	static final String SDK_APPID = "10064";
	static final String SDK_SIGNKEY = "ewan_uc_signkey";
	static final String SDK_PACKETID = "10064001";

	public boolean is_open_jpush = true;
	public FrameLayout _frameLayout;
	private AppInterface _appInterface;
	private GameWebView _webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAppConfig();
		_frameLayout = new FrameLayout(this);
		setContentView(_frameLayout);
		_appInterface = new AppInterface(this);
		initSuperSdk();
	}

	private void initSuperSdk() {
		InitInfo info = new InitInfo(SDK_APPID, SDK_SIGNKEY, SDK_PACKETID, 1);
		SuperPlatform.getInstance().onCreate(this);
		SuperPlatform.getInstance().init(this, info, new SuperInitListener() {
			@Override public void onSuccess() {
				Log.i("supersdk", "init success");
			}

			@Override public void onFail(String msg) {
				Log.e("supersdk", "init fail: " + msg);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		SuperPlatform.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SuperPlatform.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SuperPlatform.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		SuperPlatform.getInstance().onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		SuperPlatform.getInstance().onStop(this);
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SuperPlatform.getInstance().onNewIntent(this, intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SuperPlatform.getInstance().onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		SuperPlatform.getInstance().onDestroy(this);
		_appInterface.release();
		super.onDestroy();
	}

	/** Hands work to the engine's script (GL) thread. */
	public void runOnGLThread(Runnable task) {
		ScriptEngine.runOnGLThread(task);
	}

	/** Sets AppConfig's paths. */
	private void initAppConfig() {
		File dir = getExternalCacheDir();
		AppConfig.EXTERNAL_CACHE_DIR = (dir != null ? dir : getCacheDir()).getAbsolutePath() + "/";
	}

	/**
	 * Opens url in a GameWebView over the game. json: "close_btn" (false: no close button),
	 * "screen_width"/"screen_height" (the game's design size: the view then leaves 150 of it free at the right).
	 */
	public void openWebView(String url, JSONObject json) {
		closeWebView();
		_webView = new GameWebView(this);
		if (json.has("screen_width")) {
			_webView.setViewParams(json.optInt("screen_width"), json.optInt("screen_height"));
		}
		_webView.setCloseCallback(new ICloseWebViewCallback() {
			@Override
			public void onClose() {
				_webView = null;
			}
		});
		_webView.open(_frameLayout, json.optBoolean("close_btn", true));
		_webView.loadUrl(url);
	}

	public void closeWebView() {
		if (_webView != null) {
			_webView.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SuperPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
		onAvatarResult(requestCode, resultCode, data);
	}

	/** Hands the album/camera (181/182) and crop (183) results to create_avatar. */
	private void onAvatarResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK || requestCode < 181 || requestCode > 183) {
			return;
		}
		HandleCreateAvatar avatar = (HandleCreateAvatar) _appInterface._handleMap.get("create_avatar");
		try {
			if (requestCode == 183) {
				avatar.onCropAvatar(_appInterface, data);
			} else {
				avatar.onTakePhoto(_appInterface, data);
			}
		} catch (Exception e) {
			Log.e("interface-handler", "create_avatar result error", e);
		}
	}
}
