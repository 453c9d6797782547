/*
 * Process-wide singleton that converts lengths from a design canvas to a bitmap resource's decoded
 * size; init must come before the scale methods, because the design sizes stay zero until then and
 * the division throws.
 */
package cn.mibetia.supersdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 帮助类. 定比设计缩放
 * 
 */
public class ScreenScaler {
	private static ScreenScaler instance = null;
	private ScreenScaler(){
		initialized = false;
	}
	
	public static synchronized ScreenScaler getInstance(){
		if (instance == null) {
			instance = new ScreenScaler();
		}
		return instance;
	}
	
	private int designWidth, designHeight;
	private int imageWidth, imageHeight;
	private boolean initialized;
	
	public void init(Context context, int imageResId, int pcW, int pcH){
		// Only the first call takes effect, and later calls with other arguments are ignored.
		if (!initialized) {
			this.designWidth = pcW;
			this.designHeight = pcH;
			
			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), imageResId);
			this.imageWidth = bmp.getWidth();
			this.imageHeight = bmp.getHeight();
			
			initialized = true;
		}
	}
	
	/**
	 * 根据PC设计下的宽度, 按比例得到缩放后的宽度
	 * @param pcw	按PC尺寸得到的宽度
	 * @return	移动分辨率下相应的宽度
	 */
	public int scaleWidth(int pcw){
		// Multiplies before dividing so truncation happens once: image 720, design 1440 and pcw
		// 100 give 72000/1440 = 50.
		return imageWidth * pcw / designWidth;
	}
	
	/**
	 * 根据PC设计下的高度, 按比例得到缩放后的高度
	 * @param pch 按PC尺寸得到的高度
	 * @return	移动分辨率下相应的高度
	 */
	public int scaleHeight(int pch){
		return imageHeight * pch / designHeight;
	}
}
