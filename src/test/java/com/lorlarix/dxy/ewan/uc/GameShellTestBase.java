package com.lorlarix.dxy.ewan.uc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.mibetia.supersdk.server.PlatformServer;

import com.lorlarix.dxy.ewan.engine.ScriptEngine;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Launches AppActivity from the launcher intent, its SDK init going to the platform server stand-in,
 * and offers a loopback server, the script thread and waits.
 */
public abstract class GameShellTestBase {
	protected AppActivity activity;
	protected PlatformServer platform;
	protected HttpServer server;
	/** "path body" of each request the loopback server got. */
	protected final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	protected byte[] served = "apk bytes".getBytes();

	@Before
	public void launch() throws Exception {
		platform = new PlatformServer(AppActivity.SDK_APPID, AppActivity.SDK_SIGNKEY);
		platform.start();
		cn.mibetia.supersdk.common.AppConfig.DEFAULT_SERVER_URL = platform.getUrl();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(platform.getPort()));
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		activity = Robolectric.buildActivity(AppActivity.class, launcher).setup().get();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			requests.add(ex.getRequestURI().getPath() + " " + body.toString("UTF-8"));
			boolean missing = ex.getRequestURI().getPath().startsWith("/missing");
			ex.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : served.length);
			if (!missing) {
				OutputStream out = ex.getResponseBody();
				out.write(served);
				out.close();
			}
			ex.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
		platform.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	protected String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Waits until what the script thread was given so far has run, then idles the main looper. */
	protected static void drainScriptThread() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		ScriptEngine.runOnGLThread(done::countDown);
		done.await(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Up to 10 s, idling every 20 ms, until check holds. */
	protected static boolean waitFor(Callable<Boolean> check) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** The value the script's fun got with key, or null. */
	protected static String received(String fun, String key) {
		for (String[] r : ScriptEngine.received()) {
			if (r[0].equals(fun) && r[1].equals(key)) {
				return r[2];
			}
		}
		return null;
	}
}
