package com.lorlarix.dxy.ewan.uc;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Updates the game's package: downloads the apk named by the "arg" extra
 * ({"url": the apk's url, "key": the key of the script's update_package callback}) into
 * AppConfig.EXTERNAL_CACHE_DIR + "update.apk" and starts its install. The script's
 * update_package then gets the apk's path, or "" when the update failed.
 */
public class ServicePackageUpdate extends ServiceHandler {
	@Override
	public void onHandleIntent(int id, Intent it) {
		String key = "";
		String path = "";
		try {
			JSONObject arg = new JSONObject(it.getStringExtra("arg"));
			key = arg.optString("key");
			File apk = new File(AppConfig.EXTERNAL_CACHE_DIR + "update.apk");
			download(arg.getString("url"), apk);

			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
			path = apk.getAbsolutePath();
		} catch (Exception e) {
			Log.e("package-update", "update failed", e);
		}

		final String fun = "update_package", callbackKey = key, value = path;
		AppActivity activity = AppInterface.getActivity();
		if (activity != null) {
			activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					AppInterface.jsonCallback(fun, callbackKey, value);
				}
			});
		}
		stopSelf(id);
	}

	private void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("http " + conn.getResponseCode());
			}
			try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			}
		} finally {
			conn.disconnect();
		}
	}
}
