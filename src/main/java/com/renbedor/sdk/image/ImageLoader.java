package com.renbedor.sdk.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renbedor.sdk.advertise.AdvertiseManager;
import com.renbedor.sdk.image.callback.ImageListener;
import com.renbedor.sdk.log.Logger;
import com.renbedor.sdk.log.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 把广告图片下载到 SDK 的缓存目录（文件名为地址的 md5），已缓存的不再下载 */
public class ImageLoader {

    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static void load(Context context, final String key, final String url, final ImageListener listener) {
        if (url == null || url.length() == 0) {
            return;
        }
        final File file = new File(AdvertiseManager.getCacheDir(context), Md5Util.md5(url));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File result = file.exists() || fetch(url, file) ? file : null;
                if (listener != null) {
                    final File loaded = result;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImageLoaded(key, loaded);
                        }
                    });
                }
            }
        });
    }

    private static boolean fetch(String url, File file) {
        File tmp = new File(file.getPath() + ".tmp");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return false;
            }
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                conn.disconnect();
            }
            return tmp.renameTo(file);
        } catch (Exception e) {
            Logger.warn("===>image load failed: " + url + " " + e);
            tmp.delete();
            return false;
        }
    }
}
