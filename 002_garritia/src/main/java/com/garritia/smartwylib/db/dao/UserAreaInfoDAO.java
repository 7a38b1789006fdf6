/*
 * Declares storage for AreaInfoJson entries: insert one, list all, and delete all.
 */
package com.garritia.smartwylib.db.dao;

import com.garritia.smartwylib.pojo.json.AreaInfoJson;

import java.util.List;

public interface UserAreaInfoDAO {
    int insertUserAreaInfo(AreaInfoJson areaInfoJson);

    List<AreaInfoJson> queryUserAreaInfos();

    int deleteAreaInfoJson();
}
