package cn.mibetia.supersdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.mibetia.supersdk.common.AppConfig;
import cn.mibetia.supersdk.common.SDCardHelper;
import cn.mibetia.supersdk.model.DownloadInfo;
import cn.mibetia.supersdk.openinternal.LogUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 更新包下载: 在后台线程运行 DownloadTask, 把下载消息转发给所有登记的 Handler
 */
public class DownloadHelper {
	private static final String TAG = DownloadHelper.class.getSimpleName();
	private static DownloadHelper instance = null;

	private final List<Handler> handlers = new ArrayList<Handler>();
	private DownloadTask task = null;

	private final Handler relay = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			List<Handler> targets;
			synchronized (handlers) {
				targets = new ArrayList<Handler>(handlers);
			}
			for (Handler h : targets) {
				h.sendMessage(Message.obtain(h, msg.what, msg.obj));
			}
		}
	};

	public static synchronized DownloadHelper getInstance() {
		if (instance == null) {
			instance = new DownloadHelper();
		}
		return instance;
	}

	public void addHandler(Handler handler) {
		synchronized (handlers) {
			if (!handlers.contains(handler)) {
				handlers.add(handler);
			}
		}
	}

	public void removeHandler(Handler handler) {
		synchronized (handlers) {
			handlers.remove(handler);
		}
	}

	/** 开始下载(停止之前的下载) */
	public synchronized void download(DownloadInfo info, Context context) {
		if (task != null) {
			task.setRunning(false);
		}
		task = new DownloadTask(info, context, relay, true);
		new Thread(task).start();
	}

	/** 停止当前下载 */
	public synchronized void cancelDownload(DownloadInfo info) {
		if (task != null) {
			task.setRunning(false);
		}
	}

	/**
	 * 补全下载信息: 文件名取地址最后一段, 总大小向服务器询问(失败为-1)
	 */
	public static DownloadInfo prepareDownloadInfo(DownloadInfo info) {
		String url = info.getDownloadUrl();
		if (info.getName() == null && url != null) {
			String path = url.split("\\?")[0];
			info.setName(path.substring(path.lastIndexOf('/') + 1));
		}
		if (info.getTotalSize() <= 0) {
			long size = -1;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url)
						.openConnection();
				conn.setConnectTimeout(AppConfig.CONNECT_TIMEOUT_MS);
				conn.setReadTimeout(AppConfig.READ_TIMEOUT_MS);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					size = conn.getContentLength();
				}
				conn.disconnect();
			} catch (Exception e) {
				LogUtil.w(TAG, "获取下载文件大小失败 " + e.getMessage());
			}
			info.setTotalSize(size);
		}
		return info;
	}

	/** 保证下载目录存在且可写 */
	public static boolean checkDownloadDir() {
		if (!SDCardHelper.isSdCardWritable()) {
			return false;
		}
		File dir = new File(AppConfig.DOWNLOAD_DIR);
		return dir.isDirectory() || dir.mkdirs();
	}
}
