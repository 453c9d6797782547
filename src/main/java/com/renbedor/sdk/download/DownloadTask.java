package com.renbedor.sdk.download;

import android.os.Handler;
import android.os.Looper;

import com.renbedor.sdk.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 在后台线程依次下载请求的文件，下载状态在主线程通知监听者 */
public class DownloadTask implements Runnable {

	private final DownloadListener listener;
	private DownloadRequest[] requests;
	private boolean paused;
	private boolean stopped;

	public DownloadTask(DownloadListener listener) {
		this.listener = listener;
	}

	public void start(DownloadRequest[] requests) {
		this.requests = requests;
		new Thread(this).start();
	}

	public synchronized void pause() {
		paused = true;
	}

	public synchronized void resume() {
		paused = false;
		notifyAll();
	}

	public synchronized void stop() {
		stopped = true;
		notifyAll();
	}

	/** 暂停时等待继续；返回 false 表示已停止 */
	private synchronized boolean waitIfPaused(int id, int progress) throws InterruptedException {
		if (paused && !stopped) {
			post(id, DownloadEvent.State.PAUSE, progress);
			while (paused && !stopped) {
				wait();
			}
		}
		return !stopped;
	}

	@Override
	public void run() {
		for (DownloadRequest request : requests) {
			download(request);
		}
	}

	private void download(DownloadRequest request) {
		int id = request.getId();
		File file = new File(request.getTargetFile());
		post(id, DownloadEvent.State.START, 0);
		HttpURLConnection conn = null;
		try {
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("http " + conn.getResponseCode());
			}
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			boolean running;
			int progress = 0;
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int len;
				while ((running = waitIfPaused(id, progress)) && (len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					done += len;
					int p = total > 0 ? (int) (done * 100 / total) : 0;
					if (p != progress) {
						progress = p;
						post(id, DownloadEvent.State.DOWNLOADING, p);
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			if (running) {
				post(id, DownloadEvent.State.COMPLETE, 100);
			} else {
				file.delete();
				post(id, DownloadEvent.State.STOP, progress);
			}
		} catch (Exception e) {
			Logger.log("===>download failed: " + request.getUrl() + " " + e);
			if (conn != null) {
				conn.disconnect();
			}
			file.delete();
			post(id, DownloadEvent.State.ERROR, 0);
		}
	}

	private void post(final int id, final DownloadEvent.State state, final int progress) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onDownloadEvent(new DownloadEvent(id, state, progress));
			}
		});
	}
}
