/*
 * Reads the app's manifest meta-data key EWAN_SUPERSDK_SCREENORIENTATION and reports true only
 * when it equals "portrait".
 */
package cn.mibetia.supersdk.ui;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 屏幕方向工具类.
 * 
 */
public class OrientationUtils {

	/**
	 * 判断应用是否竖版.
	 * @param act Activity对象
	 * @return 是否竖版
	 */
	public static Boolean isPortrait(Activity act) {
		try {
			PackageManager packageManager = act.getPackageManager();
			ApplicationInfo appinfo = packageManager.getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
			if (appinfo != null) {
				// If the meta-data bundle or this key is absent, the resulting exception lands in
				// the catch below and false is returned.
				String orientationInfo = appinfo.metaData.get("EWAN_SUPERSDK_SCREENORIENTATION").toString();
				if (!"".equals(orientationInfo) && orientationInfo.equals("portrait")) {
					return true;
				} else if (!"".equals(orientationInfo) && orientationInfo.equals("landscape")) {
					return false;
				}
			}
		} catch (Exception e) {
			Log.e("getScreenOrientation", "error");
			return false;
		}
		// Any value other than "portrait" or "landscape", such as "sensor", reaches here and
		// counts as not portrait.
		return false;
	}
}
