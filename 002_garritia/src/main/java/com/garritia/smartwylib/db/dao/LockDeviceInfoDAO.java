/*
 * Declares persistence for lock device records: add one, delete every row, and list all stored
 * entries.
 */
package com.garritia.smartwylib.db.dao;

import com.garritia.smartwylib.pojo.json.LockDeviceInfoJson;

import java.util.List;

public interface LockDeviceInfoDAO {
    int insertLockDeviceInfo(LockDeviceInfoJson lockDeviceInfoJson);

    int deleteAllLockDeviceInfo();

    List<LockDeviceInfoJson> getLockDeviceInfoJsons();
}
