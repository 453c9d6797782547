/*
 * Maps numeric result codes to user-facing Chinese messages: the constants name the codes, a
 * static block fills a sparse lookup table once at class load, and getMessage reads it back with a
 * fallback text for any code not in the table.
 */
package cn.mibetia.supersdk.common;

import android.util.SparseArray;

public class ErrorMessages {

	public static final int STATUS_OK = 200;
	public static final int RESULT_FAIL = -100;
	/** 服务器繁忙 */
	public static final int ERROR_SERVER_BUSY = 1000;
	/** 账号已存在 */
	public static final int ERROR_ACCOUNT_EXISTS = 1001;
	/** 账号或密码不正确 */
	public static final int ERROR_BAD_CREDENTIALS = 1002;
	/** 原始密码不正确 */
	public static final int ERROR_ORIGINAL_PASSWORD = 1003;
	/** 验证码不正确 */
	public static final int ERROR_SMS_CODE = 1004;
	/** 账号未绑定手机号 */
	public static final int ERROR_PHONE_NOT_BOUND = 1005;
	/** 验证码发送到手机失败 */
	public static final int ERROR_SMS_SEND = 1006;
	/** 请求失败 */
	public static final int ERROR_REQUEST_FAILED = 1007;
	/** 该支付通道当前不可用 */
	public static final int ERROR_PAY_CHANNEL = 1008;
	/** 账号未登录 */
	public static final int ERROR_NOT_LOGGED_IN = 1009;
	/** 与绑定的手机号码不符 */
	public static final int ERROR_PHONE_MISMATCH = 1010;
	/**
	 * 解绑手机时与绑定的手机号码不符
	 */
	public static final int ERROR_UNBIND_PHONE_MISMATCH = 1011;
	/** 授权失败 */
	public static final int ERROR_AUTH = 1012;
	/**
	 * 该号码解绑未超过24小时
	 */
	public static final int ERROR_UNBIND_COOLDOWN = 1013;
	/** 上传头像失败 */
	public static final int ERROR_AVATAR_UPLOAD = 1014;
	
	// 网络不可用
	public static final int ERROR_NETWORK_UNAVAILABLE = 2000;
	// 网络请求失败
	public static final int ERROR_SERVER = 2001;
	/**
	 * 返回数据不是想要的数据格式
	 */
	public static final int ERROR_DATA = 2002;
	
	public static int ERROR_UNKNOWN_CODE = 2003;

	/**
	 * Keyed by code, it holds entries only for 1000–1014 and 2000–2002, so STATUS_OK, RESULT_FAIL
	 * and ERROR_UNKNOWN_CODE have no text of their own.
	 */
	private static SparseArray<String> messages = new SparseArray<String>();
	static {
		messages.put(ERROR_SERVER_BUSY, "服务器繁忙.");
		messages.put(ERROR_ACCOUNT_EXISTS, "账号已存在.");
		messages.put(ERROR_BAD_CREDENTIALS, "账号或密码错误.");
		messages.put(ERROR_ORIGINAL_PASSWORD, "原始密码错误.");
		messages.put(ERROR_SMS_CODE, "动态验证码错误.");
		messages.put(ERROR_PHONE_NOT_BOUND, "账号未绑定手机.");
		messages.put(ERROR_SMS_SEND, "验证码发送至手机失败.");
		// This entry is a format pattern, not final text: the caller must fill %1$s (for example
		// with String.format) to name what failed.
		messages.put(ERROR_REQUEST_FAILED, "%1$s请求失败.");
		messages.put(ERROR_PAY_CHANNEL, "该支付通道当前不可用.");
		messages.put(ERROR_NOT_LOGGED_IN, "账号未登录.");
		messages.put(ERROR_PHONE_MISMATCH, "与绑定的手机号码不符.");
		messages.put(ERROR_UNBIND_PHONE_MISMATCH, "解绑手机时与绑定的手机号码不符.");
		messages.put(ERROR_AUTH, "授权失败.");
		messages.put(ERROR_UNBIND_COOLDOWN, "该号码解绑未超过24小时.");
		messages.put(ERROR_AVATAR_UPLOAD, "上传头像失败.");
		messages.put(ERROR_NETWORK_UNAVAILABLE, "网络不可用,请检查网络.");
		messages.put(ERROR_SERVER, "网络请求失败.");
		messages.put(ERROR_DATA, "数据有误.");
	}

	/**
	 * Returns the stored text, or "未知错误." when the code is absent, so getMessage(2003) and
	 * getMessage(200) both yield the fallback.
	 */
	public static String getMessage(int errorCode) {
		return messages.get(errorCode, "未知错误.");
	}
}
