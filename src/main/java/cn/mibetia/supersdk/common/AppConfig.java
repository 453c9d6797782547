/*
 * Holds the SDK's static configuration: fixed build codes, server addresses, storage paths,
 * charset and network constants, plus public statics that other classes change at runtime. The
 * application ID is cached in a static field and backed by shared preferences through
 * PreferenceHelper. getAppId reads that preference when the cache is empty, and setAppId updates
 * both.
 */
package cn.mibetia.supersdk.common;

import android.content.Context;
import android.os.Environment;

/**
 * 应用配置类,包含应用的相关信息,运行时配置等
 * 
 */
public class AppConfig {
	// ************** 运行时常量 **************//
	// 应用编码
	public static final int SDK_CODE = 211;
	// 打包时间
	public static final String BUILD_DATE = "201508081120";
	// 客户端版本号
	public static final int SDK_VERSION_CODE = 45;

	// 开发服务器
	public static final String SERVER_URL_DEV = "https://dev.sdk.gamehub.example/Weplay-Interface/weplay";
	// 支付服务器
	public static final String PAY_SERVER_URL = "https://dev.paycenter.sdkplatform.example/SuperSDK-Interface/super";
	// 正式服务器
	public static final String SERVER_URL = "https://interface.main.sdkplatform.example/super";
	// 测试服务器
	public static final String SERVER_URL_TEST = "https://test.sdk.gamehub.example/SocialSdkInterface/social";
	// 社交服务器
	public static final String SOCIAL_SERVER_URL = "https://interface.socialsdk.sdkplatform.example/social";
	// 调试模式
	public static final boolean DEBUG_MODE = false;
	// 应用程序ID
	private static String appId = "";
	public static String signKey = "";
	// 包ID
	public static String packetId = "0";
	// 调试模式（1：正式社交服务器）
	public static int debugMode = 0;
	// 联运方ID
	public static int thirdPartnerId = 0;
	/**
	 * A boxed Boolean, so unboxing it when null would throw NullPointerException.
	 */
	public static Boolean sdkReady = false;

	// 渠道名称
	public static String channelName = "";
	public static boolean debugEnabled = false;

	// 常量参数
	// 应用根目录
	public static final String SD_ROOT_DIR = Environment
			.getExternalStorageDirectory().getPath() + "/supersdk";
	// 由应用管理的下载目录
	public static final String DOWNLOAD_DIR = SD_ROOT_DIR + "/down";
	public static final String CHARSET_UTF8 = "UTF-8";// UTF8编码
	public static final String CHARSET_GBK = "GBK";// GB码
	public static final String METHOD_GET = "get";
	public static final String METHOD_POST = "post";
	public static final String DIGEST_MD5 = "MD5";
	public static final int MAX_RETRY_COUNT = 100; // 服务器重连最大次数
	/**
	 * 10 * 1000 ms is 10 seconds; READ_TIMEOUT_MS below is 25 seconds.
	 */
	public static final int CONNECT_TIMEOUT_MS = 10 * 1000; // 连接超时
	public static final int READ_TIMEOUT_MS = 25 * 1000; // 读取超时

	// 默认服务地址.
	public static String DEFAULT_SERVER_URL = AppConfig.SERVER_URL;
	public static boolean manualShowFloat = true;
		
	
	public static String thirdSdkClassName = null;

	// 获取应用程序ID
	public static String getAppId(Context context) {
		// The fallback "0" is non-empty, so after the first call the cached value is returned
		// without reading preferences again.
		if (StringUtil.isEmpty(appId)) {
			appId = PreferenceHelper.getInstance(context).getString("appid", "0");
		}
		return appId;
	}

	// 设置应用程序ID
	public static void setAppId(Context context, String appId) {
		// Cache and preference are updated together, so later getAppId calls see the new value.
		AppConfig.appId = appId;
		PreferenceHelper.getInstance(context).putString("appid", appId);
	}

	private static boolean initialized = false;

	public static Boolean isInitialized() {
		return initialized;
	}

	/**
	 * Takes a Boolean; passing null throws NullPointerException when it is unboxed into the
	 * boolean field.
	 */
	public static void setInitialized(Boolean initialized) {
		AppConfig.initialized = initialized;
	}

}
