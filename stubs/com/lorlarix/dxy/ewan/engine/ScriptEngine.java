/*
 * Stand-in for the game engine, which is not rebuilt here. The real engine owns the GL thread
 * that runs the game's script; this stand-in owns a plain "script thread" that
 * AppActivity.runOnGLThread hands work to, and receives what the Java side sends back to the
 * script through AppInterface.jsonCallback, keeping and printing it.
 */
package com.lorlarix.dxy.ewan.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScriptEngine {
	private static final ExecutorService glThread = Executors.newSingleThreadExecutor();
	private static final List<String[]> received = new ArrayList<String[]>();

	public static void runOnGLThread(Runnable task) {
		glThread.execute(task);
	}

	/** What the script side receives: a call of its function fun with key and value. */
	public static void onScriptCallback(String fun, String key, String value) {
		synchronized (received) {
			received.add(new String[] { fun, key, value });
		}
		System.out.println("script <- " + fun + "(" + key + ", " + value + ")");
	}

	/** Everything the script side has received so far, oldest first. */
	public static List<String[]> received() {
		synchronized (received) {
			return new ArrayList<String[]>(received);
		}
	}
}
