/*
 * Defines shared UI colors as 32-bit ARGB ints, with alpha in the top byte, so values starting
 * 0xFF are fully opaque.
 */
package cn.mibetia.supersdk.common;

/**
 * 色彩主题定义
 * 
 */
public interface ThemeColors {

	public static final int COLOR_ACCENT = 0xFF33FF33;

	public static final int COLOR_GRAY_DARK = 0xFF959395;

	/**
	 * Same value as COLOR_GRAY_DARK.
	 */
	public static final int COLOR_GRAY = 0xFF959395;

	public static final int COLOR_BROWN = 0xFF6B1900;

	public static final int COLOR_DARK_RED = 0xFF891F02;

	public static final int COLOR_STEEL = 0xFF525252;

	public static final int COLOR_WHITE = 0xFFFFFFFF;

	public static final int COLOR_BLACK = 0xff000000;

	public static final int COLOR_GREEN = 0xff00ff00;

	public static final int COLOR_STEEL_BLUE = 0xff415f91;

	public static final int COLOR_RED = 0xffff0000;

	public static final int COLOR_GRAY_MID = 0xff898989;

	public static final int COLOR_LIGHT_GRAY = 0xffdfdfdf;

	/**
	 * Alpha 0xbc is 188 of 255, about 74% opaque, over the same RGB as COLOR_LIGHT_GRAY.
	 */
	public static final int COLOR_TRANSLUCENT_BLACK = 0xbcdfdfdf;
	
	public static final int COLOR_SILVER = 0xffcecece;

	public static final int COLOR_DIM_GRAY = 0xff676767;
	
	/**
	 * Zero alpha and zero RGB, so it draws nothing.
	 */
	public static final int COLOR_TRANSPARENT = 0x0;
	
	public static final int COLOR_NAVY = 0xff2364a5;
	
	public static final int COLOR_BLUE = 0xff013c6b;
	
	public static final int COLOR_LIGHT_CYAN = 0xff76e2f6;
}
