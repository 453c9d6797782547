package com.renbedor.sdk.log;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {

    /** SDK 文件（图片缓存、apk）的存放目录：外部存储可用时用外部存储 */
    public static File getStorageDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = context.getExternalFilesDir(null);
            if (dir != null) {
                return dir;
            }
        }
        return context.getFilesDir();
    }

    /** 应用私有目录 */
    public static File getDefaultDir(Context context) {
        return context.getFilesDir();
    }
}
