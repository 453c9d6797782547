package com.renbedor.sdk.request;

import android.content.Context;

import com.renbedor.sdk.advertise.AdvertiseManager;
import com.renbedor.sdk.model.InitResponse;
import com.renbedor.sdk.model.PushResponse;
import com.renbedor.sdk.response.SlideshowResponse;
import com.renbedor.sdk.log.DeviceInfo;
import com.renbedor.sdk.log.Logger;
import com.renbedor.sdk.log.Md5Util;
import com.renbedor.sdk.log.NetworkUtil;
import com.renbedor.sdk.log.StorageUtil;
import com.renbedor.sdk.log.StringUtil;
import com.renbedor.sdk.open.Advertise;
import com.renbedor.sdk.open.AdvertiseItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** 接口请求对象创建工厂类 */
public class RequestFactory {

	public static final String protocolKey = "protocol";
	public static final String appIdKey = "appid";
	public static final String userIdKey = "userid";
	public static final String deviceCodeKey = "devicecode";
	public static final String imeiKey = "imei";
	public static final String directionKey = "direction";
	public static final String loginIdKey = "loginid";
	public static final String sessionIdKey = "sessionid";
	public static final String sortWeightKey = "sortweight";

	/** 创建初始化接口请求对象 */
	public static ApiRequest createInitRequest(Context context, long appId, long userId, String appVersion,
			String signKey) {
		// 设置初始化请求参数
		Map<String, String> params = new HashMap<String, String>();
		params.put(protocolKey, String.valueOf(200001));
		params.put(appIdKey, String.valueOf(appId));
		params.put(userIdKey, String.valueOf(userId));
		params.put(deviceCodeKey, DeviceInfo.getDeviceCode(context));
		params.put(imeiKey, DeviceInfo.getImei(context));
		params.put("devicename", DeviceInfo.getModel());
		params.put("devicemanufacturer", DeviceInfo.getManufacturer());
		params.put("platform", DeviceInfo.getPlatform());
		params.put("osversion", DeviceInfo.getOsVersion());
		params.put("language", DeviceInfo.getLanguage());
		params.put("appversion", appVersion);
		params.put("sdkversion", "3");
		int netType = NetworkUtil.getNetworkType(context);
		if (netType == 1) {
			
			params.put("connectiontype", "2G");
		} else if (netType == 2) {
			params.put("connectiontype", "3G");
		} else if (netType == 3) {
			params.put("connectiontype", "WiFi");
		} else {
			params.put("connectiontype", "other");
		}
		params.put("mac", DeviceInfo.getMacAddress(context));
		params.put("imsi", DeviceInfo.getImsi(context));
		params.put("resolution", DeviceInfo.getResolution(context));
		params.put("copyright", "1");
		params.put("longitude", DeviceInfo.getLongitude(context));// 经度
		params.put("latitude", DeviceInfo.getLatitude(context));// 纬度
		params.put("randomkey", loadRandomKey(context));// 10位随机因子，保存在本地文件中

		params.put("apppackagename", context.getPackageName());
		params.put("sdkversioncode", "2.1.0.1");
		params.put("timestamp", String.valueOf(System.currentTimeMillis()));
		params.put("verifier", computeVerifier(params, signKey));

		// 返回请求对象
		Logger.w("初始化请求数据: " + params);
		return new ApiRequest(AdvertiseManager.baseUrl, params, InitResponse.class);
	}

	/** 创建Banner接口请求对象 */
	public static ApiRequest createBannerRequest(Context context) {
		// 设置Banner广告请求参数
		Map<String, String> params = new HashMap<String, String>();
		long appId = AdvertiseManager.getInitData().getAppId();
		long userId = AdvertiseManager.getInitData().getUserId();
		String sessionId = AdvertiseManager.getInitData().getSessionId();

		params = addCommonParams(context, appId, userId, params);

		// 设置Banner特定参数
		params.put(protocolKey, String.valueOf(200002)); // 200002－请求Banner广告
		params.put(sessionIdKey, sessionId);
		// Banner请求数据

		Logger.w("Banner请求数据: " + params);

		// 返回请求对象
		return new ApiRequest(AdvertiseManager.adRequestUrl, params, Advertise.class,
				AdvertiseManager.getInitData().getContent());
	}
	
	/** 创建Album接口请求对象 */
	public static ApiRequest createAlbumRequest(Context context) {
		
		// 设置广告请求参数
		Map<String, String> params = new HashMap<String, String>();
		
		long appId = AdvertiseManager.getInitData().getAppId();
		long userId = AdvertiseManager.getInitData().getUserId();
		String sessionId = AdvertiseManager.getInitData().getSessionId();
		
		params = addCommonParams(context, appId, userId, params);
		
		// 设置相册特定参数
		params.put(protocolKey, String.valueOf(200016)); // 200016－请求相册
		params.put(sessionIdKey, sessionId);
		
		// 广告请求数据
		Logger.w("相册请求数据: " + params);
		
		// 返回请求对象
		return new ApiRequest(AdvertiseManager.adRequestUrl, params, Advertise.class,
				AdvertiseManager.getInitData().getContent());
	}

	/** 创建Slideshow接口请求对象 */
	public static ApiRequest createSlideshowRequest(Context context) {
		// 设置Slideshow广告请求参数
		Map<String, String> params = new HashMap<String, String>();
		long appId = AdvertiseManager.getInitData().getAppId();
		long userId = AdvertiseManager.getInitData().getUserId();
		String sessionId = AdvertiseManager.getInitData().getSessionId();



		params = addCommonParams(context, appId, userId, params);

		// 设置Slideshow特定参数
		params.put(protocolKey, String.valueOf(200007)); // 200007－请求幻灯片
		params.put(sessionIdKey, sessionId);
		params.put("apppackagename", context.getPackageName());
		params.put("screenwidth", String.valueOf(DeviceInfo.getScreenWidth(context)));
		params.put("screenheight", String.valueOf(DeviceInfo.getScreenHeight(context)));
		params.put("copyright", "1");
		// Slideshow请求数据
		Logger.w("幻灯片请求数据: " + params);

		// 返回请求对象
		return new ApiRequest(AdvertiseManager.adRequestUrl, params, SlideshowResponse.class,
				AdvertiseManager.getInitData().getContent());
	}

	/** 创建插屏接口请求对象 */
	public static ApiRequest createInterstitialRequest(Context context) {
		// 设置插屏广告请求参数
		Map<String, String> params = new HashMap<String, String>();
		long appId = AdvertiseManager.getInitData().getAppId();
		long userId = AdvertiseManager.getInitData().getUserId();
		String sessionId = AdvertiseManager.getInitData().getSessionId();


		params = addCommonParams(context, appId, userId, params);

		// 设置插屏特定参数
		params.put(protocolKey, String.valueOf(200009)); // 200009－请求插屏
		params.put(sessionIdKey, sessionId);
		params.put("apppackagename", context.getPackageName());
		params.put("screenwidth", String.valueOf(DeviceInfo.getScreenWidth(context)));
		params.put("screenheight", String.valueOf(DeviceInfo.getScreenHeight(context)));
		params.put("copyright", "1");
		// 插屏请求数据
		Logger.w("插屏请求数据: " + params);

		// 返回请求对象
		return new ApiRequest(AdvertiseManager.adRequestUrl, params, Advertise.class,
				AdvertiseManager.getInitData().getContent());
	}

	/** 创建退屏接口请求对象 */
	public static ApiRequest createExitScreenRequest(Context context) {
		// 设置退屏广告请求参数
		Map<String, String> params = new HashMap<String, String>();
		long appId = AdvertiseManager.getInitData().getAppId();
		long userId = AdvertiseManager.getInitData().getUserId();
		String sessionId = AdvertiseManager.getInitData().getSessionId();



		params = addCommonParams(context, appId, userId, params);

		// 设置退屏特定参数
		params.put(protocolKey, String.valueOf(200008)); // 200008－请求退屏
		params.put(sessionIdKey, sessionId);
		params.put("apppackagename", context.getPackageName());
		params.put("screenwidth", String.valueOf(DeviceInfo.getScreenWidth(context)));
		params.put("screenheight", String.valueOf(DeviceInfo.getScreenHeight(context)));
		params.put("copyright", "1");
		// 退屏请求数据
		Logger.w("退屏请求数据: " + params);

		// 返回请求对象
		return new ApiRequest(AdvertiseManager.adRequestUrl, params, Advertise.class,
				AdvertiseManager.getInitData().getContent());
	}

	/** 创建广告墙接口请求对象 */
	public static ApiRequest createAdWallRequest(Context context) {
		// 设置广告墙广告请求参数
		Map<String, String> params = new HashMap<String, String>();
		long appId = AdvertiseManager.getInitData().getAppId();
		long userId = AdvertiseManager.getInitData().getUserId();
		String sessionId = AdvertiseManager.getInitData().getSessionId();


		params = addCommonParams(context, appId, userId, params);

		// 设置广告墙特定参数
		params.put(protocolKey, String.valueOf(200003)); // 200003－请求广告墙
		params.put(sessionIdKey, sessionId);
		params.put("apppackagename", context.getPackageName());
		params.put("screenwidth", String.valueOf(DeviceInfo.getScreenWidth(context)));
		params.put("screenheight", String.valueOf(DeviceInfo.getScreenHeight(context)));
		params.put("copyright", "1");

		// 广告墙请求数据
		Logger.w("广告墙请求数据: " + params);

		// 返回请求对象
		return new ApiRequest(AdvertiseManager.adRequestUrl, params, Advertise.class,
				AdvertiseManager.getInitData().getContent());
	}

	/** 创建书库接口请求对象 */
	public static ApiRequest createBookstoreRequest(Context context) {
		// 设置书库广告请求参数
		Map<String, String> params = new HashMap<String, String>();
		long appId = AdvertiseManager.getInitData().getAppId();
		long userId = AdvertiseManager.getInitData().getUserId();
		String sessionId = AdvertiseManager.getInitData().getSessionId();


		params = addCommonParams(context, appId, userId, params);

		// 设置书库特定参数
		params.put(protocolKey, String.valueOf(200005)); // 200005－请求书库
		params.put(sessionIdKey, sessionId);
		params.put("apppackagename", context.getPackageName());
		params.put("screenwidth", String.valueOf(DeviceInfo.getScreenWidth(context)));
		params.put("screenheight", String.valueOf(DeviceInfo.getScreenHeight(context)));
		params.put("copyright", "1");

		// 书库请求数据
		Logger.w("书库请求数据: " + params);

		// 返回请求对象
		return new ApiRequest(AdvertiseManager.adRequestUrl, params, Advertise.class,
				AdvertiseManager.getInitData().getContent());
	}

	/** 创建微博接口请求对象 */
	public static ApiRequest createWeiboRequest(Context context) {
		// 设置微博广告请求参数
		Map<String, String> params = new HashMap<String, String>();
		long appId = AdvertiseManager.getInitData().getAppId();
		long userId = AdvertiseManager.getInitData().getUserId();
		String sessionId = AdvertiseManager.getInitData().getSessionId();


		params = addCommonParams(context, appId, userId, params);

		// 设置微博特定参数
		params.put(protocolKey, String.valueOf(200004)); // 200004－请求微博
		params.put(sessionIdKey, sessionId);
		params.put("apppackagename", context.getPackageName());
		params.put("screenwidth", String.valueOf(DeviceInfo.getScreenWidth(context)));
		params.put("screenheight", String.valueOf(DeviceInfo.getScreenHeight(context)));
		params.put("copyright", "1");

		Logger.w("微博请求数据: " + params);

		// 返回请求对象
		return new ApiRequest(AdvertiseManager.adRequestUrl, params, Advertise.class,
				AdvertiseManager.getInitData().getContent());
	}

	/** 创建自定义接口请求对象 */
	public static ApiRequest createCustomRequest(Context context) {
		// 设置自定义广告请求参数
		Map<String, String> params = new HashMap<String, String>();
		long appId = AdvertiseManager.getInitData().getAppId();
		long userId = AdvertiseManager.getInitData().getUserId();
		String sessionId = AdvertiseManager.getInitData().getSessionId();


		params = addCommonParams(context, appId, userId, params);

		// 设置自定义特定参数
		params.put(protocolKey, String.valueOf(200015)); // 200015－请求自定义广告
		params.put(sessionIdKey, sessionId);
		params.put("apppackagename", context.getPackageName());
		params.put("screenwidth", String.valueOf(DeviceInfo.getScreenWidth(context)));
		params.put("screenheight", String.valueOf(DeviceInfo.getScreenHeight(context)));
		params.put("copyright", "1");

		Logger.w("自定义请求数据: " + params);

		// 返回请求对象
		return new ApiRequest(AdvertiseManager.adRequestUrl, params, Advertise.class,
				AdvertiseManager.getInitData().getContent());
	}

	/** 创建消息推送接口请求对象 */
	public static ApiRequest createPushRequest(Context context) {
		// 设置消息推送广告请求参数
		Map<String, String> params = new HashMap<String, String>();
		long appId = AdvertiseManager.getInitData().getAppId();
		long userId = AdvertiseManager.getInitData().getUserId();
		String sessionId = AdvertiseManager.getInitData().getSessionId();


		params = addCommonParams(context, appId, userId, params);

		// 设置消息推送特定参数
		params.put(protocolKey, String.valueOf(200006)); // 200006－请求消息推送
		params.put(sessionIdKey, sessionId);
		params.put("apppackagename", context.getPackageName());
		params.put("screenwidth", String.valueOf(DeviceInfo.getScreenWidth(context)));
		params.put("screenheight", String.valueOf(DeviceInfo.getScreenHeight(context)));
		params.put("copyright", "1");

		// 消息推送请求数据
		Logger.w("推送请求数据: " + params);

		// 返回请求对象
		return new ApiRequest(AdvertiseManager.adRequestUrl, params, PushResponse.class,
				AdvertiseManager.getInitData().getContent());
	}

	/** 创建展示上报请求 */
	public static ApiRequest createShowReportRequest(Context context, AdvertiseItem advertiseItem) {
		if (advertiseItem == null) {
			throw new IllegalArgumentException("advertiseItem can not be null");
		}
		// 设置广告请求参数
		Map<String, String> params = new HashMap<String, String>();
		long appId = AdvertiseManager.getInitData().getAppId();
		long userId = AdvertiseManager.getInitData().getUserId();
		String sessionId = AdvertiseManager.getInitData().getSessionId();
		params = addCommonParams(context, appId, userId, params);

		params.put(protocolKey, String.valueOf(200010));
		params.put(sessionIdKey, sessionId);
		params.put("sdkid", "3");
		params.put("advertiseid", String.valueOf(advertiseItem.getId()));
		params.put("devicename", DeviceInfo.getModel());
		params.put("devicemanufacturer", DeviceInfo.getManufacturer());
		params.put("apppackagename", context.getPackageName());
		params.put("adpackagename", advertiseItem.getAppPackageName());
		Logger.w("上报展示请求数据: " + AdvertiseManager.reportUrl + "?" + params);

		return new ApiRequest(AdvertiseManager.reportUrl, params, ReportResponse.class,
				AdvertiseManager.getInitData().getContent());
	}

	/** 创建点击上报请求 */
	public static ApiRequest createClickReportRequest(Context context, AdvertiseItem advertiseItem) {
		if (advertiseItem == null) {
			throw new IllegalArgumentException("advertiseItem can not be null");
		}

		// 设置广告请求参数
		Map<String, String> params = new HashMap<String, String>();
		
		long appId = AdvertiseManager.getInitData().getAppId();
		long userId = AdvertiseManager.getInitData().getUserId();
		String sessionId = AdvertiseManager.getInitData().getSessionId();
		
		params = addCommonParams(context, appId, userId, params);

		params.put(protocolKey, String.valueOf(200011));
		params.put(sessionIdKey, sessionId);
		params.put("sdkid", "3");
		params.put("advertiseid", String.valueOf(advertiseItem.getId()));
		params.put("devicename", DeviceInfo.getModel());
		params.put("devicemanufacturer", DeviceInfo.getManufacturer());
		params.put("apppackagename", context.getPackageName());
		params.put("adpackagename", advertiseItem.getAppPackageName());
		Logger.w("上报点击请求数据: " + params);

		return new ApiRequest(AdvertiseManager.reportUrl, params, ReportResponse.class,
				AdvertiseManager.getInitData().getContent());
	}

	/** 创建下载上报请求 */
	public static ApiRequest createDownloadReportRequest(Context context, AdvertiseItem advertiseItem) {
		if (advertiseItem == null) {
			throw new IllegalArgumentException("advertiseItem can not be null");
		}

		// 设置广告请求参数
		Map<String, String> params = new HashMap<String, String>();
		
		long appId = AdvertiseManager.getInitData().getAppId();
		long userId = AdvertiseManager.getInitData().getUserId();
		String sessionId = AdvertiseManager.getInitData().getSessionId();
		
		params = addCommonParams(context, appId, userId, params);

		params.put(protocolKey, String.valueOf(200012));
		params.put(sessionIdKey, sessionId);
		params.put("sdkid", "3");
		params.put("advertiseid", String.valueOf(advertiseItem.getId()));
		params.put("devicename", DeviceInfo.getModel());
		params.put("devicemanufacturer", DeviceInfo.getManufacturer());
		params.put("apppackagename", context.getPackageName());
		params.put("adpackagename", advertiseItem.getAppPackageName());
		Logger.w("上报下载请求数据: " + params);

		return new ApiRequest(AdvertiseManager.reportUrl, params, ReportResponse.class,
				AdvertiseManager.getInitData().getContent());
	}

	/** 创建下载完成上报请求 */
	public static ApiRequest createDownloadCompleteReportRequest(Context context, AdvertiseItem advertiseItem) {
		if (advertiseItem == null) {
			throw new IllegalArgumentException("advertiseItem can not be null");
		}

		// 设置广告请求参数
		Map<String, String> params = new HashMap<String, String>();

		long appId = AdvertiseManager.getInitData().getAppId();
		long userId = AdvertiseManager.getInitData().getUserId();
		String sessionId = AdvertiseManager.getInitData().getSessionId();

		params = addCommonParams(context, appId, userId, params);
		
		
		params.put(protocolKey, String.valueOf(200017));
		params.put(sessionIdKey, sessionId);
		params.put("sdkid", "3");
		params.put("advertiseid", String.valueOf(advertiseItem.getId()));
		params.put("devicename", DeviceInfo.getModel());
		params.put("devicemanufacturer", DeviceInfo.getManufacturer());
		params.put("apppackagename", context.getPackageName());
		params.put("adpackagename", advertiseItem.getAppPackageName());
		Logger.w("上报下载完成请求数据: " + params);

		return new ApiRequest(AdvertiseManager.reportUrl, params, ReportResponse.class,
				AdvertiseManager.getInitData().getContent());
	}
	
	/** 创建安装上报请求 200013*/
	public static ApiRequest createInstallReportRequest(Context context, AdvertiseItem advertiseItem) {
		if (advertiseItem == null) {
			throw new IllegalArgumentException("advertiseItem can not be null");
		}

		// 设置广告请求参数
		Map<String, String> params = new HashMap<String, String>();

		long appId = AdvertiseManager.getInitData().getAppId();
		long userId = AdvertiseManager.getInitData().getUserId();
		String sessionId = AdvertiseManager.getInitData().getSessionId();

		params = addCommonParams(context, appId, userId, params);
		
		
		params.put(protocolKey, String.valueOf(200013));
		params.put(sessionIdKey, sessionId);
		params.put("sdkid", "3");
		params.put("advertiseid", String.valueOf(advertiseItem.getId()));
		params.put("devicename", DeviceInfo.getModel());
		params.put("devicemanufacturer", DeviceInfo.getManufacturer());
		params.put("apppackagename", context.getPackageName());
		params.put("adpackagename", advertiseItem.getAppPackageName());
		Logger.w("上报安装请求数据: " + params);

		return new ApiRequest(AdvertiseManager.reportUrl, params, ReportResponse.class,
				AdvertiseManager.getInitData().getContent());
	}
	
	/** 创建激活上报请求  200014*/
	public static ApiRequest createActivateReportRequest(Context context, AdvertiseItem advertiseItem) {
		if (advertiseItem == null) {
			throw new IllegalArgumentException("advertiseItem can not be null");
		}

		// 设置广告请求参数
		Map<String, String> params = new HashMap<String, String>();

		long appId = AdvertiseManager.getInitData().getAppId();
		long userId = AdvertiseManager.getInitData().getUserId();
		String sessionId = AdvertiseManager.getInitData().getSessionId();

		params = addCommonParams(context, appId, userId, params);
		
		
		params.put(protocolKey, String.valueOf(200014));
		params.put(sessionIdKey, sessionId);
		params.put("sdkid", "3");
		params.put("advertiseid", String.valueOf(advertiseItem.getId()));
		params.put("devicename", DeviceInfo.getModel());
		params.put("devicemanufacturer", DeviceInfo.getManufacturer());
		params.put("apppackagename", context.getPackageName());
		params.put("adpackagename", advertiseItem.getAppPackageName());
		Logger.w("上报激活请求数据: " + params);

		return new ApiRequest(AdvertiseManager.reportUrl, params, ReportResponse.class,
				AdvertiseManager.getInitData().getContent());
	}

	/** 创建检验码 */
	private static String computeVerifier(Map<String, String> params, String signKey) {
		StringBuilder source = new StringBuilder();
		source.append(params.get(protocolKey)).append("|").append(params.get(appIdKey)).append("|")
				.append(params.get(userIdKey)).append("|").append(params.get(deviceCodeKey)).append("|")
				.append(params.get(imeiKey)).append("|").append(params.get("devicename")).append("|")
				.append(params.get("timestamp")).append("|").append(signKey);

		String verifyResult = Md5Util.md5(source.toString());

		return verifyResult != null ? verifyResult.toLowerCase() : "";
	}

	private static Map<String, String> addCommonParams(Context context, long appId, long userId,
			Map<String, String> params) {

		// 设置请求参数
		params.put(appIdKey, String.valueOf(appId));
		params.put(userIdKey, String.valueOf(userId));
		params.put(deviceCodeKey, DeviceInfo.getDeviceCode(context));
		params.put(imeiKey, DeviceInfo.getImei(context));
		params.put(directionKey, String.valueOf(DeviceInfo.getDirection(context)));
		params.put("platform", DeviceInfo.getPlatform());
		params.put("netType", NetworkUtil.getNetworkType(context) + "");

		return params;
	}

	/**
	 * 加载randomkey：文件存在时读取，内容无效返回空串；文件不存在时生成并保存
	 */
	private static String loadRandomKey(Context context) {

		try {
			String randomKey = "";

			File dataFile = new File(StorageUtil.getDefaultDir(context) + "/data.dat");
			if (dataFile.exists()) {
				byte[] buf = new byte[128];
				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				int len = 0;
				try (FileInputStream fis = new FileInputStream(dataFile)) {
					while (true) {
						len = fis.read(buf);
					 	if (len == -1) {
							break;
						}
						bos.write(buf, 0, len);
					}
				}

				randomKey = new String(bos.toByteArray());

				if (StringUtil.isEmpty(randomKey) == false && randomKey.length() == 10) {
					return randomKey;
				}
			} else {
				
				randomKey = StringUtil.randomString(10);
				try (FileOutputStream fos = new FileOutputStream(dataFile)) {
					fos.write(randomKey.getBytes());
				}
				
				return randomKey;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return "";
	}
}
