/*
 * Mutable bean for one user's evaluation of an affair: the affair and handling-user ids, the
 * affair type, a score and comment text. Only the implicit no-argument constructor exists, so
 * every field is null or 0 until its setter runs.
 */
package com.garritia.smartwylib.pojo;

public class UserEvaluateJson
{
	private String affair_id;
	private int affair_type;
	private String dealuser_id;
	/**
	 * An unset score of 0 matches no UserScoreEnum value; UserScoreEnum.valueOf(0) maps it to
	 * GENERAL.
	 */
	private int score; // 5 好评，3 中评，1 差评
	private String user_evaluation; // 用户评价
	
	public String getAffair_id()
	{
		return affair_id;
	}
	
	public void setAffair_id(String affair_id)
	{
		this.affair_id = affair_id;
	}
	
	public int getAffair_type()
	{
		return affair_type;
	}
	
	public void setAffair_type(int affair_type)
	{
		this.affair_type = affair_type;
	}
	
	public String getDealuser_id()
	{
		return dealuser_id;
	}
	
	public void setDealuser_id(String dealuser_id)
	{
		this.dealuser_id = dealuser_id;
	}
	
	public int getScore()
	{
		return score;
	}
	
	public void setScore(int score)
	{
		this.score = score;
	}
	
	public String getUser_evaluation()
	{
		return user_evaluation;
	}
	
	public void setUser_evaluation(String user_evaluation)
	{
		this.user_evaluation = user_evaluation;
	}
	
	@Override
	public String toString()
	{
		return "UserEvaluateJson [affair_id=" + affair_id + ", affair_type="
				+ affair_type + ", dealuser_id=" + dealuser_id + ", score="
				+ score + ", user_evaluation=" + user_evaluation + "]";
	}
	
}
