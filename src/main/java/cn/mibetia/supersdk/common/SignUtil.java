package cn.mibetia.supersdk.common;

import java.security.MessageDigest;

/**
 * 请求签名: MD5, 小写十六进制
 */
public class SignUtil {

	public static String sign(String src) {
		try {
			MessageDigest md = MessageDigest.getInstance(AppConfig.DIGEST_MD5);
			byte[] digest = md.digest(src.getBytes(AppConfig.CHARSET_UTF8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
