package com.renbedor.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.renbedor.sdk.download.DownloadManager;
import com.renbedor.sdk.open.AdvertiseItem;
import com.renbedor.sdk.open.CallbackListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 非WiFi网络时经由后台服务下载广告应用 */
public class ServiceDownloader extends Service {

	private static final Map<String, CallbackListener> listeners = new ConcurrentHashMap<String, CallbackListener>();

	public static void download(Context context, AdvertiseItem item, String targetFile, boolean isContextService,
			CallbackListener listener) {
		if (isContextService) {
			// 调用方本身就是服务，直接下载
			DownloadManager.getInstance(context).download(item, targetFile, false, listener);
			return;
		}
		if (listener != null) {
			listeners.put(item.getDownloadUrl(), listener);
		}
		Intent intent = new Intent(context, ServiceDownloader.class);
		intent.putExtra("item", item);
		intent.putExtra("targetFile", targetFile);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			AdvertiseItem item = (AdvertiseItem) intent.getSerializableExtra("item");
			if (item != null) {
				DownloadManager.getInstance(getApplicationContext()).download(item, intent.getStringExtra("targetFile"), false,
						listeners.remove(item.getDownloadUrl()));
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
