package cn.mibetia.supersdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.mibetia.supersdk.common.AppConfig;
import cn.mibetia.supersdk.core.SdkCore;
import cn.mibetia.supersdk.core.SocialRequests;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.Response;
import cn.mibetia.supersdk.openinternal.ResponseInit;
import cn.mibetia.supersdk.server.PlatformServer;

/** Starts the platform server stand-in, points the SDK at it and runs init against it. */
public class SdkTestSupport {
	public static final String APP_ID = "1001";
	public static final String SIGN_KEY = "k-1001";
	public PlatformServer server;
	public Context ctx = RuntimeEnvironment.getApplication();
	private String proxyHost, proxyPort;

	public void start() throws Exception {
		server = new PlatformServer(APP_ID, SIGN_KEY);
		server.start();
		AppConfig.DEFAULT_SERVER_URL = server.getUrl();
		AppConfig.setAppId(ctx, APP_ID);
		AppConfig.signKey = SIGN_KEY;
		proxyHost = System.getProperty("http.proxyHost");
		proxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	public ResponseInit init() {
		Result r = new Result();
		SocialRequests.sendAppInfo(ctx, r);
		ResponseInit init = (ResponseInit) r.await().resp;
		SdkCore.getInstance().setInit(ctx, init);
		return init;
	}

	public void stop() {
		restore("http.proxyHost", proxyHost);
		restore("http.proxyPort", proxyPort);
		server.stop();
	}

	private static void restore(String key, String value) {
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}

	/** Waits up to 10 s for a condition, running the main looper meanwhile. */
	public static void await(java.util.function.BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static class Result implements Callback {
		public volatile Response resp;
		public volatile int code;
		public volatile String msg;
		private volatile boolean done;

		public void onSuccess(Response response) {
			resp = response;
			done = true;
		}

		public void onFail(int errorCode, String m) {
			code = errorCode;
			msg = m;
			done = true;
		}

		public Result await() {
			SdkTestSupport.await(() -> done);
			if (!done) {
				throw new AssertionError("no answer");
			}
			return this;
		}
	}
}
