/*
 * Bean for the logged-in user: the access token and its expiry, identity and profile fields,
 * department and company data, push settings and the bound houses. The fifteen-argument
 * constructor sets only the fields from access_token to nickname. duty_name, lable, userPwd, push
 * and areaInfoJsons must be set afterwards through their setters.
 */
package com.garritia.smartwylib.pojo.json;

import java.util.List;

/**
 * 登录 / 用户信息应答（扁平对象，与 code 同级），存于 t_user_info。
 * areaInfoJsons 与 userPwd 只在本地：前者由调用方从 "area_info" 数组填入，后者是登录密码。
 */
public class UserInfoJson
{
	private String access_token;
	private String user_id;
	/**
	 * Integer, not int, so it can be null when the key is absent. Test it with equals, or after a
	 * null check, because user_type == 5 on a null unboxes and throws.
	 */
	private Integer user_type;	// 5 = 未绑定房屋（游客）
	private String user_name;
	/**
	 * Boxed like user_type, so it is null when not provided; check before unboxing.
	 */
	private Integer sex;
	private String birthday;
	private String address;
	private String avatar;
	/**
	 * Expiry kept as the raw string; nothing here parses or checks it.
	 */
	private String expire;
	/**
	 * A primitive that defaults to false when unset. Under JavaBeans naming, the getter
	 * isIs_leader maps to a property named is_leader.
	 */
	private boolean is_leader;
	private String dept_name;
	private String phone;
	private String company;
	private String dept_id;
	private String nickname;
	private String duty_name;
	/**
	 * Spelled lable, as in its getter and setter. Keep that spelling, because the property name
	 * follows it.
	 */
	private String lable;
	private String userPwd;
	/**
	 * Nested alias and group list; null until setPush runs.
	 */
	private PushInfoJson push;
	/**
	 * Not set by either constructor, so it is null until setAreaInfoJsons is called; check it
	 * before iterating.
	 */
	private List<AreaInfoJson> areaInfoJsons;

	public UserInfoJson()
	{
	}

	/**
	 * The argument order follows the field order from access_token to nickname. is_leader is the
	 * only primitive among them, so passing null there does not compile.
	 */
	public UserInfoJson(String access_token, String user_id, Integer user_type,
			String user_name, Integer sex, String birthday, String address,
			String avatar, String expire, boolean is_leader, String dept_name,
			String phone, String company, String dept_id, String nickname)
	{
		this.access_token = access_token;
		this.user_id = user_id;
		this.user_type = user_type;
		this.user_name = user_name;
		this.sex = sex;
		this.birthday = birthday;
		this.address = address;
		this.avatar = avatar;
		this.expire = expire;
		this.is_leader = is_leader;
		this.dept_name = dept_name;
		this.phone = phone;
		this.company = company;
		this.dept_id = dept_id;
		this.nickname = nickname;
	}

	public String getAccess_token()
	{
		return access_token;
	}

	public void setAccess_token(String access_token)
	{
		this.access_token = access_token;
	}

	public String getUser_id()
	{
		return user_id;
	}

	public void setUser_id(String user_id)
	{
		this.user_id = user_id;
	}

	public Integer getUser_type()
	{
		return user_type;
	}

	public void setUser_type(Integer user_type)
	{
		this.user_type = user_type;
	}

	public String getUser_name()
	{
		return user_name;
	}

	public void setUser_name(String user_name)
	{
		this.user_name = user_name;
	}

	public Integer getSex()
	{
		return sex;
	}

	public void setSex(Integer sex)
	{
		this.sex = sex;
	}

	public String getBirthday()
	{
		return birthday;
	}

	public void setBirthday(String birthday)
	{
		this.birthday = birthday;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}

	public String getExpire()
	{
		return expire;
	}

	public void setExpire(String expire)
	{
		this.expire = expire;
	}

	public boolean isIs_leader()
	{
		return is_leader;
	}

	public void setIs_leader(boolean is_leader)
	{
		this.is_leader = is_leader;
	}

	public String getDept_name()
	{
		return dept_name;
	}

	public void setDept_name(String dept_name)
	{
		this.dept_name = dept_name;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getCompany()
	{
		return company;
	}

	public void setCompany(String company)
	{
		this.company = company;
	}

	public String getDept_id()
	{
		return dept_id;
	}

	public void setDept_id(String dept_id)
	{
		this.dept_id = dept_id;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getDuty_name()
	{
		return duty_name;
	}

	public void setDuty_name(String duty_name)
	{
		this.duty_name = duty_name;
	}

	public String getLable()
	{
		return lable;
	}

	public void setLable(String lable)
	{
		this.lable = lable;
	}

	public String getUserPwd()
	{
		return userPwd;
	}

	public void setUserPwd(String userPwd)
	{
		this.userPwd = userPwd;
	}

	public PushInfoJson getPush()
	{
		return push;
	}

	public void setPush(PushInfoJson push)
	{
		this.push = push;
	}

	public List<AreaInfoJson> getAreaInfoJsons()
	{
		return areaInfoJsons;
	}

	public void setAreaInfoJsons(List<AreaInfoJson> areaInfoJsons)
	{
		this.areaInfoJsons = areaInfoJsons;
	}
}
