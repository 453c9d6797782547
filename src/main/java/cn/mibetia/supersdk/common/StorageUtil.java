package cn.mibetia.supersdk.common;

import android.content.Context;
import android.os.Environment;

/**
 * 存储路径
 */
public class StorageUtil {

	/**
	 * 存储根目录: SD卡可写时为SD卡根目录, 否则为应用私有目录
	 */
	public static String getRootPath(Context context) {
		if (SDCardHelper.isSdCardWritable()) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return context.getFilesDir().getPath();
	}
}
