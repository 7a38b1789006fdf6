/*
 * Bean for a user's rating: comment text and a score.
 */
package com.garritia.smartwylib.pojo.json;

/**
 * 用户评价（v2）
 */
public class UserEvaluation
{
	private String userEvaluation;
	/**
	 * Boxed Double, so it can be null, unlike 0.0. Unboxing a null throws NullPointerException.
	 */
	private Double userScore;

	public String getUserEvaluation()
	{
		return userEvaluation;
	}

	public void setUserEvaluation(String userEvaluation)
	{
		this.userEvaluation = userEvaluation;
	}

	public Double getUserScore()
	{
		return userScore;
	}

	public void setUserScore(Double userScore)
	{
		this.userScore = userScore;
	}
}
