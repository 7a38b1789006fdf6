package com.garritia.smartwylib.comm;

import android.os.Environment;

import java.io.File;

/**
 * 常量: app type, preference file names and keys, and the local picture directory.
 */
public class Contants {

	/** 住户端 app type, sent as user_type at login and with the account calls. */
	public static final int APPTYPE_USER = 1;

	/** The app type of the running app; set to APPTYPE_USER by base.AppContext. */
	public static int AppType = APPTYPE_USER;

	/** True shows rl_stutas_bar under a translucent status bar. */
	public static final boolean IS_SHOW_TRANSLUCENT_BARS = false;

	/**
	 * Directory for compressed photos and cached images, without a trailing "/"; callers append
	 * "/a.jpg", "/img.jpg" and so on. Created when this class loads.
	 */
	public static final String SDUrl = Environment.getExternalStorageDirectory() + "/smartwy";

	static {
		new File(SDUrl).mkdirs();
	}

	/** 性别: 男 */
	public static final int SEX_TYPE_MAN = 1;
	/** 性别: 女 */
	public static final int SEX_TYPE_WOMAN = 2;

	/** Preferences file holding the upload token "up_token". */
	public static final String SP_FILE_NAME = "smartwy_config";
	/** Preferences file holding the login name, password and the first-launch mark. */
	public static final String SP_FILE_NAME_USER = "smartwy_user";

	/** Key of the saved login name in SP_FILE_NAME_USER. */
	public static final String USER_NAME = "user_name";
	/** Key of the saved password in SP_FILE_NAME_USER. */
	public static final String USER_PWD = "user_pwd";
	/** Key in SP_FILE_NAME_USER; GuideActivity writes "ok" once the guide has been shown. */
	public static final String IS_FIRST_LAUNCH = "is_first_launch";
}
