/*
 * Stand-in for the game maker's own log/crash reporter yl.util.countly (not served by any
 * registry). While enabled, info/step/warn lines are kept in log files under
 * java.io.tmpdir/countly (Android points java.io.tmpdir at the app's cache folder): a file holds
 * at most the size limit in bytes, and past the file limit the oldest file is dropped. Once the
 * push delay (seconds) has passed since a line was kept, the kept lines are POSTed (text/plain)
 * to the upload url and dropped when it answers 200. scriptError/nativeCrash POST a JSON report
 * {"type", "key", "message", "log"} with the kept lines to the report url. clearData drops the
 * kept lines. Files and network are handled on the stand-in's own thread.
 */
package yl.util.countly;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Countly {
	private static final String TAG = "countly";
	private static Countly instance = null;

	private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
	private final File dir = new File(System.getProperty("java.io.tmpdir"), "countly");
	private volatile boolean enabled = false;
	private volatile int sizeLimit = 64 * 1024;
	private volatile int fileLimit = 4;
	private volatile int pushDelay = 60;
	private volatile String reportUrl = null;
	private volatile String uploadUrl = null;
	private boolean pushPending = false; // worker thread only

	public static synchronized Countly sharedInstance() {
		if (instance == null) {
			instance = new Countly();
		}
		return instance;
	}

	public void setEnable(boolean enable) {
		enabled = enable;
	}

	public void setSizeLimit(int bytes) {
		sizeLimit = bytes;
	}

	public void setFileLimit(int files) {
		fileLimit = files;
	}

	public void setPushDelay(int seconds) {
		pushDelay = seconds;
	}

	public void setReportUrl(String url) {
		reportUrl = url;
	}

	public void setUploadUrl(String url) {
		uploadUrl = url;
	}

	public void info(String msg) {
		keep("INFO", msg);
	}

	public void step(String msg) {
		keep("STEP", msg);
	}

	public void warn(String msg) {
		keep("WARN", msg);
	}

	public void scriptError(String key, String message) {
		report("script_error", key, message);
	}

	public void nativeCrash(String message, String key) {
		report("native_crash", key, message);
	}

	public void clearData() {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				for (File f : files()) {
					f.delete();
				}
			}
		});
	}

	private void keep(String level, String msg) {
		if (!enabled) {
			return;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		final byte[] line = (time + " [" + level + "] " + msg + "\n").getBytes();
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					write(line);
				} catch (IOException e) {
					Log.e(TAG, "keep failed", e);
				}
				if (!pushPending && uploadUrl != null) {
					pushPending = true;
					worker.schedule(new Runnable() {
						@Override
						public void run() {
							pushPending = false;
							push();
						}
					}, pushDelay, TimeUnit.SECONDS);
				}
			}
		});
	}

	/** Appends line to the newest file, starting a new one past the size limit and dropping the oldest past the file limit. */
	private void write(byte[] line) throws IOException {
		dir.mkdirs();
		File[] files = files();
		File last = files.length > 0 ? files[files.length - 1] : null;
		if (last == null || (last.length() > 0 && last.length() + line.length > sizeLimit)) {
			long next = last == null ? 0 : Long.parseLong(last.getName().replace(".log", "")) + 1;
			last = new File(dir, String.format(Locale.US, "%012d.log", next));
			for (int i = 0; i <= files.length - Math.max(fileLimit, 1); i++) {
				files[i].delete();
			}
		}
		OutputStream out = new FileOutputStream(last, true);
		out.write(line, 0, Math.min(line.length, Math.max(sizeLimit, 0)));
		out.close();
	}

	private void push() {
		String url = uploadUrl;
		File[] files = files();
		if (url == null || files.length == 0) {
			return;
		}
		try {
			String log = read(files);
			if (post(url, "text/plain; charset=utf-8", log)) {
				for (File f : files) {
					f.delete();
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "upload failed", e);
		}
	}

	private void report(final String type, final String key, final String message) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				String url = reportUrl;
				if (url == null) {
					return;
				}
				try {
					JSONObject json = new JSONObject();
					json.put("type", type);
					json.put("key", key);
					json.put("message", message);
					json.put("log", read(files()));
					post(url, "application/json; charset=utf-8", json.toString());
				} catch (Exception e) {
					Log.e(TAG, "report failed", e);
				}
			}
		});
	}

	private File[] files() {
		File[] files = dir.listFiles();
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	private static String read(File[] files) throws IOException {
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (File f : files) {
			InputStream in = new FileInputStream(f);
			int n;
			while ((n = in.read(buf)) > 0) {
				all.write(buf, 0, n);
			}
			in.close();
		}
		return all.toString("UTF-8");
	}

	private static boolean post(String url, String type, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", type);
		try {
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} finally {
			conn.disconnect();
		}
	}
}
