/*
 * Stand-in for JPush's JPushInterface (cn.jiguang.sdk:jpush is not served by the registry), with
 * its local notifications only: addLocalNotification shows the notification through the
 * NotificationManager at its broadcast time (a main-looper Handler waits until then, so it lasts
 * while the app's process does), clearLocalNotifications cancels the pending and the shown ones.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	private static final String CHANNEL = "jpush_local";
	private static final Object PENDING = new Object();
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Set<Integer> shown = new HashSet<Integer>();

	public static void addLocalNotification(Context context, final JPushLocalNotification ln) {
		final Context app = context.getApplicationContext();
		long delay = Math.max(0, ln.getBroadcastTime() - System.currentTimeMillis());
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				show(app, ln);
			}
		}, PENDING, android.os.SystemClock.uptimeMillis() + delay);
	}

	public static void clearLocalNotifications(final Context context) {
		handler.removeCallbacksAndMessages(PENDING);
		// shown ids are touched on the main thread only
		handler.post(new Runnable() {
			@Override
			public void run() {
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				for (int id : shown) {
					nm.cancel(id);
				}
				shown.clear();
			}
		});
	}

	private static void show(Context context, JPushLocalNotification ln) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(ln.getTitle())
				.setContentText(ln.getContent())
				.setAutoCancel(true);
		if (launch != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "notifications", NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL);
		}
		int id = (int) ln.getNotificationId();
		nm.notify(id, builder.build());
		shown.add(id);
	}
}
