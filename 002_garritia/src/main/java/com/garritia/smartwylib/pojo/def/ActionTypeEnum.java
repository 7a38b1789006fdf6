/*
 * Integer codes 1 to 9 for actions on an affair, as static constants, plus a display-text lookup.
 */
package com.garritia.smartwylib.pojo.def;

/**
 * 事件动作枚举
 * 
 * 
 */
public class ActionTypeEnum
{
	public static final int CREATE = 1;
	public static final int CHECK = 2;// 验证事件是否真实
	public static final int DISPATCHED = 3;// 派遣事件
	public static final int PROCESSED = 4;// 处理事件
	public static final int DEALED = 5;// 处理结果
	public static final int EVALUATE = 6;// 用户评价
	public static final int CALLBACK = 7; // 呼叫用户
	public static final int AUTO_COMPLETE = 8;// 自动提交
	public static final int REDO = 9;// 再次发起事件
	
	/**
	 * Any code, known or not, yields the same text, since the switch has only a default branch.
	 */
	public static String getActionTypeText(int action)
	{
		String reslut = "创建";
		switch (action)
		{
			default:
				reslut = "创建";
		}
		return reslut;
	}
}
