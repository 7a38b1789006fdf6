/*
 * Single-field bean wrapping the dispatch's dealResult string, nested inside
 * AffairDetailMobileDto.
 */
package com.garritia.smartwylib.pojo.json;

/**
 * 事务派单（v2）
 */
public class AffairDispatch
{
	private String dealResult;

	public String getDealResult()
	{
		return dealResult;
	}

	public void setDealResult(String dealResult)
	{
		this.dealResult = dealResult;
	}
}
