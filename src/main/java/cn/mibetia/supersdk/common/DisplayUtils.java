package cn.mibetia.supersdk.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.UUID;

/**
 * 设备与显示信息: 屏幕尺寸、设备标识、系统版本、网络类型等
 */
public class DisplayUtils {
	private static final String DEVICE_CODE_KEY = "devicecode";
	private static final String AD_CHANNEL_KEY = "config.channel";

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 分辨率, 如 1280x720 */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/** 平台标识 */
	public static String getPlatform() {
		return "android";
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** 联网方式: wifi, mobile 或 none */
	public static String getConnectType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
				: "mobile";
	}

	/**
	 * 设备码: 首次取 ANDROID_ID(取不到则生成), 之后使用保存的值
	 */
	public static String getDeviceCode(Context context) {
		PreferenceHelper prefs = PreferenceHelper.getInstance(context);
		String code = prefs.getString(DEVICE_CODE_KEY);
		if (StringUtil.isEmpty(code)) {
			code = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (StringUtil.isEmpty(code)) {
				code = UUID.randomUUID().toString().replace("-", "");
			}
			prefs.putString(DEVICE_CODE_KEY, code);
		}
		return code;
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMac(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/** 广告渠道: manifest 中 config.channel 的值 */
	public static String getAdChannel(Context context) {
		String channel = ManifestUtil.getMetaData(context, AD_CHANNEL_KEY);
		return channel == null ? "" : channel;
	}
}
