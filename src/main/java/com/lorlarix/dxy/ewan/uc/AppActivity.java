package com.lorlarix.dxy.ewan.uc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.lorlarix.dxy.ewan.engine.ScriptEngine;

/** The launcher activity: hosts the game and creates the script bridge. */
public class AppActivity extends Activity {
	public static boolean switch_tf = false;
	public static boolean restart_game_switch_tf = false;
	public static String openid = "";
	public static String token = "";

	public boolean is_open_jpush = true;
	public FrameLayout _frameLayout;
	private AppInterface _appInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_frameLayout = new FrameLayout(this);
		setContentView(_frameLayout);
		_appInterface = new AppInterface(this);
	}

	@Override
	protected void onDestroy() {
		_appInterface.release();
		super.onDestroy();
	}

	/** Hands work to the engine's script (GL) thread. */
	public void runOnGLThread(Runnable task) {
		ScriptEngine.runOnGLThread(task);
	}
}
