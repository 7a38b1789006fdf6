/*
 * Mutable holder for one row with a name, an int id, a text parameter and an on/off status, field
 * for field the same shape as EmInfo but a separate type. The no-argument constructor leaves the
 * strings null and the ints 0, so status starts closed.
 */
package com.garritia.smartwylib.pojo;

/**
 * 门禁设防撤防管理
 * 
 * 
 */
public class OpInfo
{
	private String valueName;
	private int valueRedId;
	private String valueParameter;
	private int valueStatus; // 0 关闭，1 开启
	
	public OpInfo()
	{
		
	}
	
	/**
	 * Copies the four arguments into the fields as given, with no range check on valueStatus.
	 */
	public OpInfo(String valueName, int valueRedId, String valueParameter,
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
