/*
 * Bean for one repair or complaint detail. It holds the type and subject names, the note, two
 * attachment lists, the dispatch as a loose map, the handler's id, name, phone and avatar, and the
 * user's rating. It plays the same role as AffairDetailMobileDto. Here, though, the dispatch is
 * untyped and the rating uses UserEvaluateJson from the parent pojo package.
 */
package com.garritia.smartwylib.pojo.json;

import java.util.List;
import java.util.Map;
import com.garritia.smartwylib.pojo.UserEvaluateJson;

/**
 * 报修 / 投诉详情（v1，snake_case 键）
 */
public class MyRepairsInfoDetailJson
{
	private String id;
	private String type_code;
	private String type_name;
	private String subject_name;
	private String note;
	/**
	 * Attachments the user filed. The list stays null until set, so check it before iterating.
	 */
	private List<AffairAttachmentsInfoJson> affair_attachments;
	/**
	 * The handler's attachments, separate from the user's. Each entry again uses source_type to
	 * tell an image from voice.
	 */
	private List<AffairAttachmentsInfoJson> deal_attachments;
	/**
	 * Values come back as Object, so callers convert them. For example,
	 * String.valueOf(map.get("deal_result")) gives "null" when the key is missing, while get alone
	 * gives null.
	 */
	private Map<String, Object> affair_dispatch;	// dispatch_id, deal_result
	private String dealuser_id;
	private String dealuser_name;
	private String dealuser_phone;
	private String deal_useravatar;
	/**
	 * Typed as UserEvaluateJson, not UserEvaluation. It stays null when no rating is set, so check
	 * it before reading.
	 */
	private UserEvaluateJson user_evaluation;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getType_code()
	{
		return type_code;
	}

	public void setType_code(String type_code)
	{
		this.type_code = type_code;
	}

	public String getType_name()
	{
		return type_name;
	}

	public void setType_name(String type_name)
	{
		this.type_name = type_name;
	}

	public String getSubject_name()
	{
		return subject_name;
	}

	public void setSubject_name(String subject_name)
	{
		this.subject_name = subject_name;
	}

	public String getNote()
	{
		return note;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public List<AffairAttachmentsInfoJson> getAffair_attachments()
	{
		return affair_attachments;
	}

	public void setAffair_attachments(List<AffairAttachmentsInfoJson> affair_attachments)
	{
		this.affair_attachments = affair_attachments;
	}

	public List<AffairAttachmentsInfoJson> getDeal_attachments()
	{
		return deal_attachments;
	}

	public void setDeal_attachments(List<AffairAttachmentsInfoJson> deal_attachments)
	{
		this.deal_attachments = deal_attachments;
	}

	public Map<String, Object> getAffair_dispatch()
	{
		return affair_dispatch;
	}

	public void setAffair_dispatch(Map<String, Object> affair_dispatch)
	{
		this.affair_dispatch = affair_dispatch;
	}

	public String getDealuser_id()
	{
		return dealuser_id;
	}

	public void setDealuser_id(String dealuser_id)
	{
		this.dealuser_id = dealuser_id;
	}

	public String getDealuser_name()
	{
		return dealuser_name;
	}

	public void setDealuser_name(String dealuser_name)
	{
		this.dealuser_name = dealuser_name;
	}

	public String getDealuser_phone()
	{
		return dealuser_phone;
	}

	public void setDealuser_phone(String dealuser_phone)
	{
		this.dealuser_phone = dealuser_phone;
	}

	public String getDeal_useravatar()
	{
		return deal_useravatar;
	}

	public void setDeal_useravatar(String deal_useravatar)
	{
		this.deal_useravatar = deal_useravatar;
	}

	public UserEvaluateJson getUser_evaluation()
	{
		return user_evaluation;
	}

	public void setUser_evaluation(UserEvaluateJson user_evaluation)
	{
		this.user_evaluation = user_evaluation;
	}
}
