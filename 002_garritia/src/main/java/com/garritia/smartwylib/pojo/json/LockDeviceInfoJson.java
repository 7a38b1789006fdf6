/*
 * Bean for one lock entry: the device code, the device password, the Bluetooth MAC address and a
 * signal-strength value.
 */
package com.garritia.smartwylib.pojo.json;

/**
 * 门锁白名单项，存于 t_device_lock_info。rssi 是数字字符串。
 */
public class LockDeviceInfoJson
{
	private String access_device_code;
	private String access_device_pwd;
	private String bt_mac_addr;
	/**
	 * Kept as text, so parse it before comparing strengths; for example Integer.parseInt("-60")
	 * gives -60.
	 */
	private String rssi;

	public LockDeviceInfoJson()
	{
	}

	/**
	 * Leaves rssi null, so a lock built this way has no signal value until setRssi is called.
	 */
	public LockDeviceInfoJson(String access_device_code, String access_device_pwd, String bt_mac_addr)
	{
		this.access_device_code = access_device_code;
		this.access_device_pwd = access_device_pwd;
		this.bt_mac_addr = bt_mac_addr;
	}

	public String getAccess_device_code()
	{
		return access_device_code;
	}

	public void setAccess_device_code(String access_device_code)
	{
		this.access_device_code = access_device_code;
	}

	public String getAccess_device_pwd()
	{
		return access_device_pwd;
	}

	public void setAccess_device_pwd(String access_device_pwd)
	{
		this.access_device_pwd = access_device_pwd;
	}

	public String getBt_mac_addr()
	{
		return bt_mac_addr;
	}

	public void setBt_mac_addr(String bt_mac_addr)
	{
		this.bt_mac_addr = bt_mac_addr;
	}

	public String getRssi()
	{
		return rssi;
	}

	public void setRssi(String rssi)
	{
		this.rssi = rssi;
	}
}
