/*
 * Declares MessageInfo storage operations: insert one, delete all or by an integer type, list by
 * type, and count by type.
 */
package com.garritia.smartwylib.db.dao;

import com.garritia.smartwylib.pojo.MessageInfo;

import java.util.List;

public interface MessageInfoDAO {
    int insertMessageInfo(MessageInfo messageInfo);

    int delAllMessageInfo();

    List<MessageInfo> queryMessageInfo(int type);

    int queryUnreadCount(int type);

    int delAllMessageInfoByType(int type);
}
