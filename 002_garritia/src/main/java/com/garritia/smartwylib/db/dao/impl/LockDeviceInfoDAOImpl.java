/*
 * Keeps lock device entries in the t_device_lock_info table through a DBManager built from the
 * given Context. An insert works as an upsert keyed by access_device_code: the row with that code
 * is deleted first, then the new one is written. A read copies every row into a LockDeviceInfoJson
 * object.
 */
package com.garritia.smartwylib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.smartwylib.db.DBManager;
import com.garritia.smartwylib.db.dao.LockDeviceInfoDAO;
import com.garritia.smartwylib.pojo.json.LockDeviceInfoJson;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LockDeviceInfoDAOImpl implements LockDeviceInfoDAO {
    private static Logger logger = LoggerFactory.getLogger(LockDeviceInfoDAOImpl.class);

    /**
     * Created once per DAO instance; every statement in this class goes through it.
     */
    private DBManager dbManager = null;

    public LockDeviceInfoDAOImpl(Context context) {
        this.dbManager = new DBManager(context);
    }

    @Override
    public int insertLockDeviceInfo(LockDeviceInfoJson lockDeviceInfoJson) {
        // Stays 0 when the input or its access_device_code is null, or when either statement
        // throws; otherwise it holds execSQL's return for the insert.
        int i = 0;
        if (lockDeviceInfoJson != null) {
            try {
                if (lockDeviceInfoJson.getAccess_device_code() != null) {
                    logger.debug("insertUserAreaInfo() - getAccess_device_code:{}", lockDeviceInfoJson.getAccess_device_code());
                    String sql_del = "delete from t_device_lock_info where access_device_code=?";
                    // Deleting the row with the same access_device_code before inserting keeps one
                    // row per code: saving code A twice leaves a single row with the second call's
                    // values. The code is bound as a String by concatenating it onto an empty
                    // string.
                    this.dbManager.execSQL(sql_del, new String[]{"" + lockDeviceInfoJson.getAccess_device_code()});

                    String sql_insert = "insert into t_device_lock_info(access_device_code,access_device_pwd,bt_mac_addr) values(?,?,?)";
                    i = this.dbManager.execSQL(sql_insert, new Object[]{
                            lockDeviceInfoJson.getAccess_device_code(),lockDeviceInfoJson.getAccess_device_pwd(),lockDeviceInfoJson.getBt_mac_addr()
                    });
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
        return i;
    }

    @Override
    public int deleteAllLockDeviceInfo() {
        int i = 0;
            // where 1=1 matches every row; unlike the insert, this method catches no exception, so
            // a failure reaches the caller.
            String sql_del = "delete from t_device_lock_info where 1=1";
            i = this.dbManager.execSQL(sql_del, new String[]{});
            return i;
    }

    @Override
    public List<LockDeviceInfoJson> getLockDeviceInfoJsons() {
        List<LockDeviceInfoJson> lockDeviceInfoJsons = null;
        String sql = "select * from t_device_lock_info";

        Cursor cursor = this.dbManager.queryTheCursor(sql, new String[]{});
        // A null cursor makes this return null rather than an empty list, so callers must check
        // for both; an empty table gives an empty list.
        if (cursor != null) {

            lockDeviceInfoJsons = new ArrayList<LockDeviceInfoJson>();
            while (cursor.moveToNext()) {
                String access_device_code = cursor.getString(cursor.getColumnIndex("access_device_code"));
                String access_device_pwd = cursor.getString(cursor.getColumnIndex("access_device_pwd"));
                String bt_mac_addr = cursor.getString(cursor.getColumnIndex("bt_mac_addr"));

                LockDeviceInfoJson lockDeviceInfoJson = new LockDeviceInfoJson(access_device_code, access_device_pwd,bt_mac_addr);
                lockDeviceInfoJsons.add(lockDeviceInfoJson);

            }
            cursor.close();

        }

        return lockDeviceInfoJsons;
    }
}
