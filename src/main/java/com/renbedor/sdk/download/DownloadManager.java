/*
 * Coordinates APK downloads for advertise items through one lazily created singleton. Each public
 * entry point first launches the app if its package is already installed; otherwise it either
 * hands off to ServiceDownloader or enqueues a DownloadRequest, which starts its own DownloadTask.
 * Requests are tracked by URL, by a random int id and by package name. The task reports back
 * through onDownloadEvent, which drives a progress notification keyed by that id, clears the
 * tracking maps on stop, completion or error, and on completion opens the package installer. A
 * package-added receiver registered at construction matches new installs against pending items to
 * send install and activate reports.
 */
package com.renbedor.sdk.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.RemoteViews;

import com.renbedor.sdk.advertise.AdvertiseManager;
import com.renbedor.sdk.log.AppUtil;
import com.renbedor.sdk.log.Logger;
import com.renbedor.sdk.log.Md5Util;
import com.renbedor.sdk.log.NetworkUtil;
import com.renbedor.sdk.log.StorageUtil;
import com.renbedor.sdk.open.AdvertiseCode;
import com.renbedor.sdk.open.AdvertiseItem;
import com.renbedor.sdk.open.CallbackListener;
import com.renbedor.sdk.service.ServiceDownloader;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 管理下载请求
 */
public class DownloadManager implements DownloadListener {
	
	/**
	 * Static and replaced on every later getInstance call, so launches and reports use the most
	 * recently passed context, while the receiver stays on the application context taken at
	 * construction.
	 */
	private static Context appContext;
	
	private static DownloadManager instance;
	
	/**
	 * Guards both singleton creation and the check-then-insert in enqueue, so two callers with the
	 * same URL cannot start two tasks.
	 */
	private static final Lock lock = new ReentrantLock();
	
	/**
	 * getIdentifier returns 0 when the framework resource is not found; a 0 layout id makes START
	 * skip the notification, so DOWNLOADING and ERROR then find none to update.
	 */
	private int progressLayoutId;
	
	private int progressBarId;
	
	private int progressPercentId;
	
	private NotificationManager notificationManager;
	
	/**
	 * requestsByUrl deduplicates enqueue; requestsById and tasks are keyed by the id returned to
	 * callers and also used as the notification id; notifications holds the live progress
	 * notification per id.
	 */
	private Map<String, DownloadRequest> requestsByUrl;
	/**
	 * Keyed by package name; entries leave this map only in InstallReceiver, not on stop, complete
	 * or error.
	 */
	private static Map<String, AdvertiseItem>pendingItemsByPackage;
	private Map<Integer, DownloadRequest> requestsById;
	private Map<Integer, Notification> notifications;
	private Map<Integer, DownloadTask> tasks;
	
	private InstallReceiver installReceiver;
	
	/**
	 * The "package" data scheme makes the broadcast's data URI carry the installed package name.
	 */
	private DownloadManager(Context context) {
		appContext = context;
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.progressLayoutId = context.getResources().getIdentifier("alert_dialog_progress", "layout", "android");
		this.progressBarId = context.getResources().getIdentifier("progress", "id", "android");
		this.progressPercentId = context.getResources().getIdentifier("progress_percent", "id", "android");
		requestsByUrl = new ConcurrentHashMap<String, DownloadRequest>();
		pendingItemsByPackage = new ConcurrentHashMap<String, AdvertiseItem>();
		requestsById = new ConcurrentHashMap<Integer, DownloadRequest>();
		notifications = new ConcurrentHashMap<Integer, Notification>();
		tasks = new ConcurrentHashMap<Integer, DownloadTask>();
		installReceiver = new InstallReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		appContext.getApplicationContext().registerReceiver(installReceiver, filter);
	}
	
	/**
	 * Only clears the reference; the next getInstance builds a new manager with fresh maps and
	 * registers another receiver.
	 */
	public static void destroy() {
		instance = null;
	}
	
	/**
	 * A later call with a different context only swaps appContext; resource ids, maps and receiver
	 * stay from the first construction.
	 */
	public static DownloadManager getInstance(Context context) {
		try {
			lock.lock();
			if(instance == null) {
				Logger.log("=====>DownloadManager new instance!...");
				instance = new DownloadManager(context);
			}else {
				appContext = context;
			}
		}finally {
			lock.unlock();
		}
		return instance;
	}
	
	/**
	 * 下载APK文件，如果原包已安装，则打开原包
	 * @param item
	 * @return 
	 */
	public int download(final AdvertiseItem item, String targetFile, boolean checkNet,final CallbackListener listener) {
		// Returns 0 when the app was launched or the service path was taken; otherwise the enqueue
		// id, which is -1 on failure.
		int res = 0;
		
		if(tryOpenInstalledApp(item)) {
			if(listener != null) {
				listener.callback(AdvertiseCode.ADVERTISE_APP_EXIST, "DownloadManager app install!");
			}
			return res;
		}
		
		// With checkNet false the network type is ignored and the request is enqueued directly.
		if(!checkNet) {
			if(listener != null) {
				listener.callback(AdvertiseCode.ADVERTISE_CREATE_REQUEST, "DownloadManager create download request!");
			}
			Logger.log("=================>直接下载");
			res = (targetFile == null) ? enqueue(new DownloadRequest(item)) : 
				enqueue(new DownloadRequest(item, targetFile));
		}else {
			// 如果网络不为wifi，就走service
			res = startDownload(item, targetFile, false, listener);
		}
		return res;
	}
	
	/**
	 * Any network type other than 3 passes everything to ServiceDownloader and returns 0; only
	 * type 3 fires ADVERTISE_CREATE_REQUEST and enqueues locally, where a null targetFile lets
	 * enqueue derive the path.
	 */
	private int startDownload(AdvertiseItem item, String targetFile, boolean isContextService,final CallbackListener listener) {
    	int res = 0;
    	int type = NetworkUtil.getNetworkType(appContext);
    	Logger.log("================>download......net type = " + type);
    	if ( type != 3) {
    		ServiceDownloader.download(appContext, item, targetFile, isContextService, listener);
    	}else {
    		if(listener != null) {
    			listener.callback(AdvertiseCode.ADVERTISE_CREATE_REQUEST, "DownloadManager create download request");
    		}
    		res = (targetFile == null) ? enqueue(new DownloadRequest(item)) : 
    			enqueue(new DownloadRequest(item, targetFile));
    	}
    	return res;
    }
	
	/**
	 * 如果原包未安装，下载apk文件
	 * @param item
	 * @return 
	 */
    public int downloadOrOpen(AdvertiseItem item) {
    	// A 0 result is returned both after launching the installed app and after the service
    	// hand-off, so it does not signal failure.
    	int res = 0;
    	// 如果原包已经安装，则打开原包，并返回
    	if(!tryOpenInstalledApp(item)) {
			res = startDownload(item, null, false, null);
    	}
    	return res;
    }
    
    /**
     * isContextService matters only on the ServiceDownloader path; the local enqueue ignores it.
     */
    public int downloadOrOpenWithService(AdvertiseItem item, boolean isContextService) {
    	int res = 0;
    	// 如果原包已经安装，则打开原包，并返回
    	if(tryOpenInstalledApp(item)) {
			return res;
    	}
		res = startDownload(item, null, isContextService, null);
		return res;
    }

    /**
     * 如果原包未安装，下载文件
     * @param item
     * @param targetFile
     * @return returns the id of the request
     */
    public int downloadToFile(AdvertiseItem item, String targetFile) {
    	// Unlike download, no listener is passed, so no callbacks fire; a non-null targetFile is
    	// used as given.
    	int res = 0;
    	// 如果原包已经安装，则打开原包，并返回
    	if(tryOpenInstalledApp(item)) {
			return res;
    	}
		res = startDownload(item, targetFile, false, null);
		return res;
    }
    
    /**
     * Returns true whenever the package is installed, even if no launch intent exists and nothing
     * starts, so callers treat it as handled.
     */
    private boolean tryOpenInstalledApp(AdvertiseItem item) {
    	boolean res = false;
    	// 如果原安装包是否安装
    	if(AppUtil.isInstalled(appContext, item.getAppPackageName())) {
    		// 打开原安装包
    		PackageManager pkmanager = appContext.getPackageManager();  
    		Intent openApkIntent = new Intent();  
    		openApkIntent = pkmanager.getLaunchIntentForPackage(item.getAppPackageName());  
    		// getLaunchIntentForPackage returns null for packages without a launcher activity.
    		if(openApkIntent != null) {
    			appContext.startActivity(openApkIntent);
    		}
    		res = true;
		}
    	return res;
    }
	
	/**
	 * 将某个下载任务放入队列，队列可以看作是Map，下载成功的文件将被清除，其对应的内存也将释放
	 * @param request 下载请求
	 * @return 下载请求的id
	 */
	public int enqueue(DownloadRequest request) {
		// Result is 0 for a null request, the existing id for a URL already tracked, a new id
		// after starting a task, or -1 if anything throws.
		int id = 0;
		if(request != null) {
			DownloadRequest  existedRequest;
			try {
				lock.lock();
				existedRequest = requestsByUrl.get(request.getUrl());
				if(existedRequest == null) {
					// Random id in [0, Integer.MAX_VALUE); for example Math.random() of 0.5 gives
					// 1073741823.
					id = (int) (Math.random() * Integer.MAX_VALUE);
					request.setId(id);
					if(request.getTargetFile() == null) {
						// Derived path is <storage dir>/apk_download/<md5 of url>.apk, so the same
						// URL always maps to the same file; the existence check below only logs
						// and does not stop the enqueue.
						File dir = new File(StorageUtil.getStorageDir(appContext), "/apk_download/");
				    	if(!dir.exists()) {
				    		dir.mkdirs();
				    	}
				    	
				    	if(dir.exists()) {
				    		Logger.log("===>apk dir success ===> dir = " + dir.getPath());
				    	}else {
				    		Logger.log("===>apk dir failed");
				    	}
						String targetFile = dir.getAbsolutePath() + File.separator + Md5Util.md5(request.getUrl()) + ".apk";
						request.setTargetFile(targetFile);
					}
					// All maps are filled before task.start so onDownloadEvent can find the
					// request by id as soon as the task reports.
					requestsByUrl.put(request.getUrl(), request);
					pendingItemsByPackage.put(request.getItem().getAppPackageName(), request.getItem());
					requestsById.put(request.getId(), request);
					
					AdvertiseManager.reportDownload(appContext, request.getItem());
					DownloadTask task = new DownloadTask(this);
					tasks.put(id, task);
					DownloadRequest[] requests = new DownloadRequest[]{request};
					task.start(requests);
				}else {
					// 已存在下载请求，返回已存在的id
					id = existedRequest.getId();
				}
			} catch(Exception e) {
				Logger.log("===>enqueue failed: " + e);
				// Undoes the URL, id and task entries only once an id was assigned.
				if(id != 0) {
					requestsByUrl.remove(request.getUrl());
					requestsById.remove(id);
					tasks.remove(id);
				}
				return -1;
			}finally {
				lock.unlock();
			}
		}
		
		return id;
	}
	
	/**
	 * pause, resume and cancel take the id from enqueue; ids whose task has already been removed
	 * from tasks are ignored.
	 */
	public void pause(int reference) {
		DownloadTask task;
		task = tasks.get(reference);
		if(task != null) {
			task.pause();
		}
	}
	
	public void resume(int reference) {
		DownloadTask task;
		task = tasks.get(reference);
		if(task != null) {
			task.resume();
		}
	}
	
	/**
	 * Map and notification cleanup happens in onDownloadEvent's STOP case, not here.
	 */
	public void cancel(int reference) {
		DownloadTask task;
		task = tasks.get(reference);
		if(task != null) {
			task.stop();
		}
	}

	@Override
	public void onDownloadEvent(DownloadEvent event) {
		Notification notification;
		// Events for ids already removed by STOP, COMPLETE or ERROR are ignored.
		DownloadRequest request = requestsById.get(event.getId());
		if(request != null) {
			switch(event.getState()) {
				case START:
					Logger.log("=====================>开始下载....");
					if(progressLayoutId != 0) {
						// Uses the framework progress layout with max 100 and stores the
						// notification so DOWNLOADING can update the same object.
						notification = new Notification(android.R.drawable.stat_sys_download,
								"开始下载"+request.getName(),
								System.currentTimeMillis());
						notification.contentView = new RemoteViews(appContext.getPackageName(), progressLayoutId);
						notification.contentView.setTextViewText(progressPercentId, request.getName() + "开始下载...");
						notification.contentView.setProgressBar(progressBarId, 100, 0, false);
						notificationManager.notify(request.getId(), notification);
						notifications.put(request.getId(), notification);
					}
					break;
				case DOWNLOADING:
					Logger.log("=====================>下载中....");
					notification = notifications.get(request.getId());
					if(notification != null) {
						// getProgress is shown against the max of 100 set at START.
						notification.contentView.setTextViewText(progressPercentId, request.getName() + "下载中..."+event.getProgress()+"%");
						notification.contentView.setProgressBar(progressBarId, 100, event.getProgress(), false);
						notificationManager.notify(request.getId(), notification);
					}
					break;
				case PAUSE:
					Logger.log("=====================>暂停下载....");
					break;
				case STOP:
					Logger.log("=====================>停止下载....");
					requestsByUrl.remove(request.getUrl());
					requestsById.remove(request.getId());
					tasks.remove(request.getId());
					notifications.remove(request.getId());
					notificationManager.cancel(request.getId());
					break;
				case COMPLETE:
					Logger.log("=====================>下载完成....");
					// App下载完成上报
					AdvertiseManager.reportDownloadFinished(appContext, request.getItem());
					// pendingItemsByPackage is left intact so InstallReceiver can match the
					// package after the installer finishes.
					requestsByUrl.remove(request.getUrl());
					requestsById.remove(request.getId());
					tasks.remove(request.getId());
					notifications.remove(request.getId());
					notificationManager.cancel(request.getId());
					// FLAG_ACTIVITY_NEW_TASK is needed because appContext may not be an Activity.
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					Logger.log("===>install apk ........  targetFile = " + request.getTargetFile());
					intent.setDataAndType(Uri.fromFile(new File(request.getTargetFile())), "application/vnd.android.package-archive");
					appContext.startActivity(intent);
					break;
				case ERROR:
					Logger.log("=====================>下载出错....");
					requestsByUrl.remove(request.getUrl());
					tasks.remove(request.getId());
					requestsById.remove(request.getId());
					// Unlike STOP and COMPLETE, the notification stays visible with error text and
					// auto-cancel on tap.
					notification = notifications.remove(request.getId());
					if(notification != null) {
						notification.contentView.setTextViewText(progressPercentId,"下载"+request.getName()+"发生错误！");
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
						notificationManager.notify(request.getId(), notification);
					}
					break;
			}
		}
	}
	
	/**
	 * Receives every package install on the device; only packages with a pending item trigger
	 * reports, and remove makes each item report once.
	 */
	private class InstallReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			AdvertiseItem item;
			Uri uri = intent.getData();
			// For package: URIs the scheme-specific part is the package name.
			String pkgname = uri.getEncodedSchemeSpecificPart();
			Logger.log("===============>Install receiver---pkgname = " + pkgname);
			// App安装完成上报
			item = pendingItemsByPackage.remove(pkgname);
			if(item != null) {
				AdvertiseManager.reportInstall(context, item);
				if(intent != null) {
					AppUtil.clearPackageCache(context, pkgname);
					// 打开App上报
					AdvertiseManager.reportActivate(context, item);
				}
			}
		}
		
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Runs only when the manager is garbage collected, which cannot happen while the static
		// instance still references it.
		appContext.getApplicationContext().unregisterReceiver(installReceiver);
		super.finalize();
	}
}
