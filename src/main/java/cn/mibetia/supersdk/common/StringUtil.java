package cn.mibetia.supersdk.common;

import java.util.Random;

/**
 * 字符串工具类
 */
public class StringUtil {
	private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
	private static Random random = new Random();

	/**
	 * 判断字符串是否为空(null或长度为0)
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 随机小写字母
	 */
	public static char randomChar() {
		return LETTERS.charAt(random.nextInt(LETTERS.length()));
	}
}
