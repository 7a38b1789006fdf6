/*
 * Integer codes 0 to 4 naming five alarm device kinds, as plain static constants with no
 * behaviour.
 */
package com.garritia.smartwylib.pojo;

public class DeviceType
{
	// 动吐报警及布放器
	public static final int DEVICE_TYPE_DTJF = 0;
	// 防毒报警仪
	public static final int DEVICE_TYPE_FDJF = 1;
	// 泡沫液报警仪
	public static final int DEVICE_TYPE_PDJF = 2;
	// 灭火器消防栓报警器
	public static final int DEVICE_TYPE_XFSBF = 3;
	// 电器火灾探头报警
	public static final int DEVICE_TYPE_TPBF = 4;
}
