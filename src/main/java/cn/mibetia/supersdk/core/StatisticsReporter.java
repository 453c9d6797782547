package cn.mibetia.supersdk.core;

import cn.mibetia.supersdk.common.AppConfig;
import cn.mibetia.supersdk.common.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录各协议的请求地址(初始化应答下发), 未下发的协议使用默认服务地址
 */
public class StatisticsReporter {
	private static Map<Integer, String> urls = new HashMap<Integer, String>();

	public static synchronized void report(int protocol, String url) {
		if (!StringUtil.isEmpty(url)) {
			urls.put(protocol, url);
		}
	}

	public static synchronized String getUrl(int protocol) {
		String url = urls.get(protocol);
		return url != null ? url : AppConfig.DEFAULT_SERVER_URL;
	}
}
