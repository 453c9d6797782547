package com.renbedor.sdk.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class AppUtil {

    public static boolean isInstalled(Context context, String packageName) {
        if (StringUtil.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 应用装好后删除下载目录里该应用的安装包 */
    public static void clearPackageCache(Context context, String packageName) {
        File[] files = new File(StorageUtil.getStorageDir(context), "/apk_download/").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
            if (info != null && packageName.equals(info.packageName)) {
                Logger.log("===>delete installed apk " + file.getPath());
                file.delete();
            }
        }
    }
}
