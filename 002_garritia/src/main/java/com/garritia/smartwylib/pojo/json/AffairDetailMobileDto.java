/*
 * Holds one affair's detail as a plain bean, with a setter for each field. It groups three
 * attachment lists, the dispatch result, the handler's id, name, phone and avatar, and the user's
 * rating. Unlike MyRepairsInfoDetailJson, the dispatch and the rating are typed objects
 * (AffairDispatch and UserEvaluation) rather than a Map and UserEvaluateJson.
 */
package com.garritia.smartwylib.pojo.json;

import java.util.List;

/**
 * 事务详情（v2，camelCase 键）
 */
public class AffairDetailMobileDto
{
	private String id;
	private String note;
	private String affairTypeDisplayName;
	/**
	 * Attachments the user submitted with the affair. Each entry's source_type tells an image from
	 * a voice note.
	 */
	private List<AffairAttachmentsInfoJson> affairAttachments;
	/**
	 * Attachments the handler added while dealing with the affair, kept in a list separate from
	 * the user's own.
	 */
	private List<AffairAttachmentsInfoJson> dealAttachments;
	/**
	 * Attachments sent along with the user's evaluation. This is the third list of the same
	 * element type.
	 */
	private List<AffairAttachmentsInfoJson> evaluationAttachments;
	/**
	 * Stays null unless something sets it, so check it before reading dealResult.
	 */
	private AffairDispatch affairDispatch;
	private String dealUserId;
	private String dealUserName;
	private String dealUserTel;
	private String dealUseravatar;
	/**
	 * Stays null unless set. Check it before reading the text or the boxed score, because unboxing
	 * a null Double throws.
	 */
	private UserEvaluation userEvaluation;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getNote()
	{
		return note;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public String getAffairTypeDisplayName()
	{
		return affairTypeDisplayName;
	}

	public void setAffairTypeDisplayName(String affairTypeDisplayName)
	{
		this.affairTypeDisplayName = affairTypeDisplayName;
	}

	public List<AffairAttachmentsInfoJson> getAffairAttachments()
	{
		return affairAttachments;
	}

	public void setAffairAttachments(List<AffairAttachmentsInfoJson> affairAttachments)
	{
		this.affairAttachments = affairAttachments;
	}

	public List<AffairAttachmentsInfoJson> getDealAttachments()
	{
		return dealAttachments;
	}

	public void setDealAttachments(List<AffairAttachmentsInfoJson> dealAttachments)
	{
		this.dealAttachments = dealAttachments;
	}

	public List<AffairAttachmentsInfoJson> getEvaluationAttachments()
	{
		return evaluationAttachments;
	}

	public void setEvaluationAttachments(List<AffairAttachmentsInfoJson> evaluationAttachments)
	{
		this.evaluationAttachments = evaluationAttachments;
	}

	public AffairDispatch getAffairDispatch()
	{
		return affairDispatch;
	}

	public void setAffairDispatch(AffairDispatch affairDispatch)
	{
		this.affairDispatch = affairDispatch;
	}

	public String getDealUserId()
	{
		return dealUserId;
	}

	public void setDealUserId(String dealUserId)
	{
		this.dealUserId = dealUserId;
	}

	public String getDealUserName()
	{
		return dealUserName;
	}

	public void setDealUserName(String dealUserName)
	{
		this.dealUserName = dealUserName;
	}

	public String getDealUserTel()
	{
		return dealUserTel;
	}

	public void setDealUserTel(String dealUserTel)
	{
		this.dealUserTel = dealUserTel;
	}

	public String getDealUseravatar()
	{
		return dealUseravatar;
	}

	public void setDealUseravatar(String dealUseravatar)
	{
		this.dealUseravatar = dealUseravatar;
	}

	public UserEvaluation getUserEvaluation()
	{
		return userEvaluation;
	}

	public void setUserEvaluation(UserEvaluation userEvaluation)
	{
		this.userEvaluation = userEvaluation;
	}
}
