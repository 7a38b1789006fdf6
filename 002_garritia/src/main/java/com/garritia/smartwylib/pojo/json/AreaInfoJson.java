/*
 * Bean for one bound house, pairing an area's id and name with a room's id and display name.
 */
package com.garritia.smartwylib.pojo.json;

/**
 * 用户绑定的房屋（应答 "area_info" 数组的元素），存于 t_user_area_info。
 */
public class AreaInfoJson
{
	private String area_id;
	private String area_name;
	private String display_room_name;
	/**
	 * room_id and area_id are strings, not numbers, so compare them with equals rather than ==.
	 */
	private String room_id;

	/**
	 * Lets the object be created empty and then filled field by field through the setters.
	 */
	public AreaInfoJson()
	{
	}

	/**
	 * Sets all four fields in one call, as an alternative to the empty constructor plus setters.
	 */
	public AreaInfoJson(String area_id, String area_name, String display_room_name, String room_id)
	{
		this.area_id = area_id;
		this.area_name = area_name;
		this.display_room_name = display_room_name;
		this.room_id = room_id;
	}

	public String getArea_id()
	{
		return area_id;
	}

	public void setArea_id(String area_id)
	{
		this.area_id = area_id;
	}

	public String getArea_name()
	{
		return area_name;
	}

	public void setArea_name(String area_name)
	{
		this.area_name = area_name;
	}

	public String getDisplay_room_name()
	{
		return display_room_name;
	}

	public void setDisplay_room_name(String display_room_name)
	{
		this.display_room_name = display_room_name;
	}

	public String getRoom_id()
	{
		return room_id;
	}

	public void setRoom_id(String room_id)
	{
		this.room_id = room_id;
	}
}
