package com.garritia.smartwylib.util;

import com.garritia.smartwylib.comm.Contants;

import java.io.File;

public class PathUtils {

	/**
	 * Full path of the file the camera writes its photo to (one file, reused by every screen).
	 * Its folder is created when missing.
	 */
	public static String getTmpPath() {
		File dir = new File(Contants.SDUrl);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, "camera_tmp.jpg").getPath();
	}
}
