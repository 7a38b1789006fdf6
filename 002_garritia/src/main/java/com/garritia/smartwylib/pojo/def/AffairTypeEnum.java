package com.garritia.smartwylib.pojo.def;

/**
 * 事件类型枚举
 * 
 * 
 */
public class AffairTypeEnum
{
	/**
	 * Codes start at 1; no type is assigned 0.
	 */
	public static final int REPAIR = 1;// 报修

	public static final int POST_IT = 2;// 报事报修

	public static final int COMPLAINT = 3; // 投诉

	public static final int ADVISORY = 4; // 咨询

	public static final int OTHER = 5; // 其他

}
