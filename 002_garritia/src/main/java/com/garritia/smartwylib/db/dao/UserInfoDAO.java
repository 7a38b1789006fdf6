/*
 * Declares storage for a single stored user record: insert it, delete it, and read it back.
 */
package com.garritia.smartwylib.db.dao;

import com.garritia.smartwylib.pojo.json.UserInfoJson;

/**
 * 类描述：用户信息 UserInfoDAO
 *
 */
public interface UserInfoDAO {
    int insertUserInfo(UserInfoJson userInfo);

    int delUserInfo();

    UserInfoJson queryUserInfo();

}
