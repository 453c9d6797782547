package cn.mibetia.supersdk.common;

import android.os.Environment;

/**
 * SD卡状态
 */
public class SDCardHelper {

	/** SD卡已挂载且可写 */
	public static boolean isSdCardWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
}
