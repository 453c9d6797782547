package cn.mibetia.supersdk.common;

import android.content.Context;

/**
 * 尺寸换算工具类.
 *
 */
public class DimenUtils {

	/**
	 * dip转换为像素.
	 * @param context Context对象
	 * @param dip dip值
	 * @return 像素值
	 */
	public static int dipToPx(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
