package com.lorlarix.dxy.ewan.uc;

/** The game shell's paths, set by AppActivity at start. */
public class AppConfig {
	/** The app's external cache folder (the internal one when there is none), ending in "/". */
	public static String EXTERNAL_CACHE_DIR = "";
}
