package com.lorlarix.dxy.ewan.uc;

import java.io.File;

public class AppHelper {
	/** Deletes the files and folders in path, and path itself when deleteSelf. */
	public static void delDirectory(String path, boolean deleteSelf) {
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					delDirectory(file.getPath(), true);
				} else {
					file.delete();
				}
			}
		}
		if (deleteSelf) {
			dir.delete();
		}
	}
}
