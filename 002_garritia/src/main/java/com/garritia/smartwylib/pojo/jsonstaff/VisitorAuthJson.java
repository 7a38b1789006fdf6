/*
 * Bean for one visitor authorisation: visitor name and photo, room address, start date, creation
 * time, key data and visitor type.
 */
package com.garritia.smartwylib.pojo.jsonstaff;

/**
 * 访客授权
 */
public class VisitorAuthJson
{
	private String visitor_name;
	private String visitor_photo;
	private String room_addr;
	/**
	 * Only the start of validity is held, and like create_time it stays a string as received.
	 */
	private String start_valid_date;
	private String create_time;
	/**
	 * Opaque text; this class neither parses nor checks it.
	 */
	private String key_data;
	/**
	 * An int that defaults to 0 when unset. 0 is neither of the listed types, so treat it as
	 * unknown.
	 */
	private int visitor_type;	// 1 人脸，2 二维码

	public String getVisitor_name()
	{
		return visitor_name;
	}

	public void setVisitor_name(String visitor_name)
	{
		this.visitor_name = visitor_name;
	}

	public String getVisitor_photo()
	{
		return visitor_photo;
	}

	public void setVisitor_photo(String visitor_photo)
	{
		this.visitor_photo = visitor_photo;
	}

	public String getRoom_addr()
	{
		return room_addr;
	}

	public void setRoom_addr(String room_addr)
	{
		this.room_addr = room_addr;
	}

	public String getStart_valid_date()
	{
		return start_valid_date;
	}

	public void setStart_valid_date(String start_valid_date)
	{
		this.start_valid_date = start_valid_date;
	}

	public String getCreate_time()
	{
		return create_time;
	}

	public void setCreate_time(String create_time)
	{
		this.create_time = create_time;
	}

	public String getKey_data()
	{
		return key_data;
	}

	public void setKey_data(String key_data)
	{
		this.key_data = key_data;
	}

	public int getVisitor_type()
	{
		return visitor_type;
	}

	public void setVisitor_type(int visitor_type)
	{
		this.visitor_type = visitor_type;
	}
}
