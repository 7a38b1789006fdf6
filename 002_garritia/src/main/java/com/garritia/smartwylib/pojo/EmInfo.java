/*
 * Mutable holder for one entry with a display name, an int id, a text parameter and an on/off
 * status. Nothing is validated. The empty constructor leaves the strings null and the ints 0, so
 * an unfilled entry reads as closed. toString prints all four fields.
 */
package com.garritia.smartwylib.pojo;

/**
 * 三级菜单
 * 
 * 
 */
public class EmInfo
{
	private String valueName;
	private int valueRedId;
	private String valueParameter;
	private int valueStatus; // 0 关闭，1 开启
	
	public EmInfo()
	{
		
	}
	
	/**
	 * Stores the four arguments exactly as given, so a null name or parameter stays null and any
	 * int is kept as the status.
	 */
	public EmInfo(String valueName, int valueRedId, String valueParameter,
			int valueStatus)
	{
		super();
		this.valueName = valueName;
		this.valueRedId = valueRedId;
		this.valueParameter = valueParameter;
		this.valueStatus = valueStatus;
	}
	
	public String getValueName()
	{
		return valueName;
	}
	
	public void setValueName(String valueName)
	{
		this.valueName = valueName;
	}
	
	public int getValueRedId()
	{
		return valueRedId;
	}
	
	public void setValueRedId(int valueRedId)
	{
		this.valueRedId = valueRedId;
	}
	
	public String getValueParameter()
	{
		return valueParameter;
	}
	
	public void setValueParameter(String valueParameter)
	{
		this.valueParameter = valueParameter;
	}
	
	public int getValueStatus()
	{
		return valueStatus;
	}
	
	public void setValueStatus(int valueStatus)
	{
		this.valueStatus = valueStatus;
	}
	
	@Override
	public String toString()
	{
		return "EmInfo [valueName=" + valueName + ", valueRedId=" + valueRedId
				+ ", valueParameter=" + valueParameter + ", valueStatus="
				+ valueStatus + "]";
	}
	
}
