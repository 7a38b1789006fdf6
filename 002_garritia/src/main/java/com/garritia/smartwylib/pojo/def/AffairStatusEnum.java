/*
 * Integer codes 0 to 7 for affair states, kept as static int constants rather than an enum, so any
 * int is accepted where a state is expected.
 */
package com.garritia.smartwylib.pojo.def;

/**
 * 事件状态枚举
 * 
 * 
 */
public class AffairStatusEnum
{
	public static final int START = 0;// 开始
	
	public static final int UNDISPATCH = 1;// 待最终处理
										
	public static final int DISPATCHED = 2;// 已派遣
										
	public static final int DEALED = 3;// 已解决
										
	public static final int USEREVALUATE = 4;// 已用户评价
										
	public static final int COMPLETE = 5;// 最终完成
	
	public static final int PROCESSED = 6;// 已受理
	
	public static final int REDO = 7;// 完成事件重新发起
	
}
