package com.renbedor.sdk.open;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.renbedor.sdk.advertise.AdvertiseManager;
import com.renbedor.sdk.log.Logger;
import com.renbedor.sdk.model.PushListener;
import com.renbedor.sdk.model.PushResponse;

/** 广告SDK对外接口 */
public class CwAdsSdkApi {

    private static BroadcastReceiver readyReceiver;

    /**
     * 启动广告SDK并接收推送广告
     *
     * @param appId   广告应用id
     * @param appKey  广告应用密钥（签名用）
     * @param channel 渠道
     * @param devMode true：调试模式  false：正式模式
     */
    public static void push(Context context, long appId, String appKey, String channel, boolean devMode) {
        final Context appContext = context.getApplicationContext();
        String version = "";
        try {
            version = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.warn("=====>no app version: " + e);
        }
        Logger.warn("=====>push start, appId = " + appId + ", channel = " + channel);
        if (AdvertiseManager.initState == AdvertiseManager.InitState.INITIALIZED) {
            registerPush(appContext);
        } else if (readyReceiver == null) {
            readyReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    appContext.unregisterReceiver(this);
                    readyReceiver = null;
                    registerPush(appContext);
                }
            };
            IntentFilter filter = new IntentFilter("com.cwmob.action.sdk.ready");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(readyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(readyReceiver, filter);
            }
        }
        AdvertiseManager.init(appContext, appId, appKey, version, devMode);
    }

    private static void registerPush(final Context context) {
        AdvertiseManager.registerPush(context, new PushListener() {
            @Override
            public void onPush(PushResponse push) {
                for (AdvertiseItem item : push.getItems()) {
                    showPushItem(context, item);
                }
            }
        });
    }

    /** 以通知栏展示推送广告，点击后下载（或打开）该应用 */
    private static void showPushItem(Context context, AdvertiseItem item) {
        Intent click = new Intent(context, PushClickReceiver.class);
        click.putExtra("item", item);
        int id = (int) item.getId();
        PendingIntent pi = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("cwad_push", "推送广告", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, "cwad_push") : new Notification.Builder(context))
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(item.getAppName())
                .setContentText(item.getAppName())
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        nm.notify(id, notification);
        AdvertiseManager.reportView(context, item);
    }

    /** 推送广告点击 */
    public static class PushClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AdvertiseItem item = (AdvertiseItem) intent.getSerializableExtra("item");
            if (item != null) {
                AdvertiseManager.startItemDownload(context.getApplicationContext(), item);
            }
        }
    }
}
