package cn.mibetia.supersdk.common;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密: AES, 密钥取自给定字符串(初始化应答的content)的MD5, 密文为Base64
 */
public class CryptoUtil {

	public static String encrypt(String plain, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
		byte[] out = cipher.doFinal(plain.getBytes(AppConfig.CHARSET_UTF8));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String cipherText, String key)
			throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
		byte[] out = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
		return new String(out, AppConfig.CHARSET_UTF8);
	}

	private static SecretKeySpec keySpec(String key) throws Exception {
		if (StringUtil.isEmpty(key)) {
			throw new IllegalArgumentException("empty key");
		}
		byte[] md5 = MessageDigest.getInstance(AppConfig.DIGEST_MD5).digest(
				key.getBytes(AppConfig.CHARSET_UTF8));
		return new SecretKeySpec(md5, "AES");
	}
}
