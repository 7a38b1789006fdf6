/*
 * Declares storage for UserChildrenJson entries: insert one, list every stored entry, and delete
 * them all.
 */
package com.garritia.smartwylib.db.dao;

import com.garritia.smartwylib.pojo.json.UserChildrenJson;

import java.util.List;

/**
 * 类描述：儿童信息 UserChildrenInfoDAO
 *
 */
public interface UserChildrenInfoDAO {
    int insertUserChildrenInfo(UserChildrenJson childrenJson);

    List<UserChildrenJson> queryUserChildrenInfos();

    int deleteUserChildrenInfos();
}
