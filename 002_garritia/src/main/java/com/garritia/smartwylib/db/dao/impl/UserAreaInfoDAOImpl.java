/*
 * Stores AreaInfoJson entries in t_user_area_info through a DBManager created from the given
 * Context. An insert replaces any row with the same area_id by deleting it first. A query maps
 * every row back into AreaInfoJson objects, and a delete clears the table. UserInfoDAOImpl calls
 * the clear method when saving a user and the query method when loading one.
 */
package com.garritia.smartwylib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.smartwylib.db.DBManager;
import com.garritia.smartwylib.db.dao.UserAreaInfoDAO;
import com.garritia.smartwylib.pojo.json.AreaInfoJson;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类描述：用户小区信息表
 */
public class UserAreaInfoDAOImpl implements UserAreaInfoDAO {
    private static Logger logger = LoggerFactory.getLogger(UserInfoDAOImpl.class);

    private DBManager dbManager = null;

    public UserAreaInfoDAOImpl(Context context) {
        this.dbManager = new DBManager(context);
    }

    @Override
    public int insertUserAreaInfo(AreaInfoJson areaInfoJson) {
        // The result is 0 if the entry or its area_id is null or if a statement throws; exceptions
        // are logged, not rethrown.
        int i = 0;
        if (areaInfoJson != null) {
            try {
                if (areaInfoJson.getArea_id() != null) {
                    logger.debug("insertUserAreaInfo() - getUserId:{}", areaInfoJson.getArea_id());
                    String sql_del = "delete from t_user_area_info where area_id=?";
                    // Removing the old row first leaves one row per area_id: inserting area 5
                    // twice leaves one row holding the second call's values.
                    this.dbManager.execSQL(sql_del, new String[]{"" + areaInfoJson.getArea_id()});

                    String sql_insert = "insert into t_user_area_info(area_id,area_name,display_room_name,room_id) values(?,?,?,?)";
                            i = this.dbManager.execSQL(sql_insert, new Object[]{
                            areaInfoJson.getArea_id(),areaInfoJson.getArea_name(),
                            areaInfoJson.getDisplay_room_name(),areaInfoJson.getRoom_id()
                    });
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
        return i;
    }

    @Override
    public List<AreaInfoJson> queryUserAreaInfos() {
        List<AreaInfoJson> areaInfoJsons = null;
        String sql = "select * from t_user_area_info";
        Cursor cursor = this.dbManager.queryTheCursor(sql, new String[]{});
        // When queryTheCursor yields null the method returns null, not an empty list; an empty
        // table gives an empty list.
        if (cursor != null) {
            areaInfoJsons = new ArrayList<AreaInfoJson>();
            while (cursor.moveToNext()) {
                String area_id = cursor.getString(cursor.getColumnIndex("area_id"));
                String area_name = cursor.getString(cursor.getColumnIndex("area_name"));
                String display_room_name = cursor.getString(cursor.getColumnIndex("display_room_name"));
                String room_id = cursor.getString(cursor.getColumnIndex("room_id"));

                AreaInfoJson areaInfoJson = new AreaInfoJson(area_id, area_name, display_room_name, room_id);
                areaInfoJsons.add(areaInfoJson);
            }
            cursor.close();
        }

        return areaInfoJsons;
    }

    @Override
    public int deleteAreaInfoJson() {
        int i = 0;
            // Deletes every row; any exception from execSQL propagates to the caller.
            String sql_del = "delete from t_user_area_info where 1=1";
            i = this.dbManager.execSQL(sql_del, new String[]{});
            return i;
    }
}
