package com.garritia.smartwylib.pojo.def;

/**
 * 文件来源枚举
 * 
 * 谁的界面上传
 * 
 * 
 */
public class AttachmentSourceTypeEnum
{
	/**
	 * 图片
	 */
	public static final int TYPE_IMAGE = 1;

	/**
	 * 录音文件
	 */
	public static final int TYPE_DOC = 2;

	/**
	 * 表格文件
	 */
	public static final int TYPE_TAB = 3;

	/**
	 * 网页文件，如html
	 */
	public static final int TYPE_WEB = 4;

	/**
	 * 其他文件
	 */
	public static final int TYPE_OTHER = 5;

	/**
	 * 软件拨打电话后对应的录音文件
	 */
	public static final int TYPE_APP_RECORD = 6;

	/**
	 * 话务中心的录音文件
	 */
	public static final int TYPE_TEL_RECORD = 7;
}
