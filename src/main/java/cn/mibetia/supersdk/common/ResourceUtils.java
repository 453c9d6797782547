package cn.mibetia.supersdk.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import cn.mibetia.supersdk.ui.ViewUtils;

/**
 * 资源读取工具类.
 *
 */
public class ResourceUtils {

	/**
	 * 读取assets下的图片(.9.png按点九图读取).
	 * @param context Context对象
	 * @param path assets下的路径
	 * @return Drawable对象, 读取失败返回null
	 */
	public static Drawable getAssetDrawable(Context context, String path) {
		InputStream is = null;
		try {
			is = context.getAssets().open(path);
			return Drawable.createFromResourceStream(context.getResources(), null, is, path);
		} catch (IOException e) {
			Log.e("ResourceUtils", "asset not found: " + path);
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 创建按下/普通两种状态的Drawable.
	 * @param context Context对象
	 * @param normal 普通状态
	 * @param pressed 按下状态
	 * @return StateListDrawable对象
	 */
	public static StateListDrawable createStateDrawable(Context context, Drawable normal, Drawable pressed) {
		return ViewUtils.createStateDrawable(normal, pressed);
	}
}
