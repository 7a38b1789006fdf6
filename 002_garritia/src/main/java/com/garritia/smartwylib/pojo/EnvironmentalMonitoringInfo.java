/*
 * Mutable record of one device's environment readings for a room: temperature, water immersion,
 * smoke detection and humidity, each held as text rather than a number, plus device identity, a
 * status and an int resId. Callers fill it through one of two constructors or the setters and read
 * it back through the getters; nothing is validated or converted.
 */
package com.garritia.smartwylib.pojo;

/**
 * 环境监控
 * 
 * 
 */
public class EnvironmentalMonitoringInfo
{
	/**
	 * Apart from resId these fields have package access, so classes in this package can bypass the
	 * accessors.
	 */
	String dev_id;
	String dev_room;
	String dev_no;
	/**
	 * dev_type and status are boxed and stay null until set, so assigning getDev_type() or
	 * getStatus() to an int on an unfilled object throws NullPointerException.
	 */
	Integer dev_type;
	Integer status;
	String env_temperature;
	String water_immersion;
	String smoke_detection;
	String env_humidity;
	private int resId; // 环境状态
	
	public EnvironmentalMonitoringInfo()
	{
		
	}
	
	/**
	 * Sets room, status, the four readings and resId; dev_id, dev_no and dev_type stay null.
	 */
	public EnvironmentalMonitoringInfo(String dev_room, Integer status,
			String env_temperature, String water_immersion,
			String smoke_detection, String env_humidity, int resId)
	{
		super();
		this.dev_room = dev_room;
		this.status = status;
		this.env_temperature = env_temperature;
		this.water_immersion = water_immersion;
		this.smoke_detection = smoke_detection;
		this.env_humidity = env_humidity;
		this.resId = resId;
	}
	
	/**
	 * Sets every field except resId, which stays 0 until setResId is called.
	 */
	public EnvironmentalMonitoringInfo(String dev_id, String dev_room,
			String dev_no, Integer dev_type, Integer status,
			String env_temperature,
			String water_immersion, String smoke_detection, String env_humidity)
	{
		super();
		this.dev_id = dev_id;
		this.dev_room = dev_room;
		this.dev_no = dev_no;
		this.dev_type = dev_type;
		this.status = status;
		this.env_temperature = env_temperature;
		this.water_immersion = water_immersion;
		this.smoke_detection = smoke_detection;
		this.env_humidity = env_humidity;
	}
	
	public String getDev_id()
	{
		return dev_id;
	}
	
	public void setDev_id(String dev_id)
	{
		this.dev_id = dev_id;
	}
	
	public String getDev_room()
	{
		return dev_room;
	}
	
	public void setDev_room(String dev_room)
	{
		this.dev_room = dev_room;
	}
	
	public String getDev_no()
	{
		return dev_no;
	}
	
	public void setDev_no(String dev_no)
	{
		this.dev_no = dev_no;
	}
	
	public Integer getDev_type()
	{
		return dev_type;
	}
	
	public void setDev_type(Integer dev_type)
	{
		this.dev_type = dev_type;
	}
	
	public Integer getStatus()
	{
		return status;
	}
	
	public void setStatus(Integer status)
	{
		this.status = status;
	}
	
	public String getEnv_temperature()
	{
		return env_temperature;
	}
	
	public void setEnv_temperature(String env_temperature)
	{
		this.env_temperature = env_temperature;
	}
	
	public String getWater_immersion()
	{
		return water_immersion;
	}
	
	public void setWater_immersion(String water_immersion)
	{
		this.water_immersion = water_immersion;
	}
	
	public String getSmoke_detection()
	{
		return smoke_detection;
	}
	
	public void setSmoke_detection(String smoke_detection)
	{
		this.smoke_detection = smoke_detection;
	}
	
	public String getEnv_humidity()
	{
		return env_humidity;
	}
	
	public void setEnv_humidity(String env_humidity)
	{
		this.env_humidity = env_humidity;
	}
	
	public int getResId()
	{
		return resId;
	}
	
	public void setResId(int resId)
	{
		this.resId = resId;
	}
	
	/**
	 * resId is not printed, so two objects differing only in resId give the same text.
	 */
	@Override
	public String toString()
	{
		return "EnvironmentalMonitoringInfo [dev_id=" + dev_id
				+ ", dev_room=" + dev_room + ", dev_no=" + dev_no
				+ ", dev_type=" + dev_type + ", status=" + status
				+ ", env_temperature=" + env_temperature + ", water_immersion="
				+ water_immersion + ", smoke_detection=" + smoke_detection
				+ ", env_humidity=" + env_humidity + "]";
	}
	
}
