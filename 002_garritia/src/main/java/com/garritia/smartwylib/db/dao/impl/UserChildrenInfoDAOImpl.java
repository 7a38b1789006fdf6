/*
 * Persists UserChildrenJson entries in t_user_child_info through a DBManager built from the
 * Context. Each insert is keyed on the value column: an existing row with the same value is
 * deleted before the new one is written. A query rebuilds entries from the label, level and value
 * columns.
 */
package com.garritia.smartwylib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.smartwylib.db.DBManager;
import com.garritia.smartwylib.db.dao.UserChildrenInfoDAO;
import com.garritia.smartwylib.pojo.json.UserChildrenJson;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类描述：儿童信息 UserChildrenJson
 *
 */
public class UserChildrenInfoDAOImpl implements UserChildrenInfoDAO {
    private static Logger logger = LoggerFactory.getLogger(UserInfoDAOImpl.class);

    private DBManager dbManager = null;

    public UserChildrenInfoDAOImpl(Context context) {
        this.dbManager = new DBManager(context);
    }

    @Override
    public int insertUserChildrenInfo(UserChildrenJson childrenJson) {
        // Returns 0 without touching the table when the entry or its value is null, and also when
        // either statement throws.
        int i = 0;
        if (childrenJson != null) {
            try {
                if (childrenJson.getValue() != null) {
                    logger.debug("insertUserChildrenInfo() - getValue:{}", childrenJson.getValue());
                    String sql_del = "delete from t_user_child_info where value=?";
                    // Delete-then-insert means a second entry with the same value replaces the
                    // first rather than adding a duplicate row.
                    this.dbManager.execSQL(sql_del, new String[]{"" + childrenJson.getValue()});

                    String sql_insert = "insert into t_user_child_info(label,level,value,user_id) values(?,?,?,?)";
                    i = this.dbManager.execSQL(sql_insert, new Object[]{
                            childrenJson.getLabel(), childrenJson.getLevel(),
                            childrenJson.getValue(), childrenJson.getValue()
                    });
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
        return i;
    }

    @Override
    public List<UserChildrenJson> queryUserChildrenInfos() {
        List<UserChildrenJson> childrenJsons = null;
        String sql = "select * from t_user_child_info";
        Cursor cursor = this.dbManager.queryTheCursor(sql, new String[]{});
        // A null cursor gives a null result; otherwise the list has one entry per row, possibly
        // none.
        if (cursor != null) {
            childrenJsons = new ArrayList<UserChildrenJson>();
            while (cursor.moveToNext()) {
                String label = cursor.getString(cursor.getColumnIndex("label"));
                String level = cursor.getString(cursor.getColumnIndex("level"));
                String value = cursor.getString(cursor.getColumnIndex("value"));
                cursor.getString(cursor.getColumnIndex("user_id"));

                UserChildrenJson childrenJson = new UserChildrenJson(label, level, value);
                childrenJsons.add(childrenJson);
            }
            cursor.close();
        }

            return childrenJsons;
    }

    @Override
    public int deleteUserChildrenInfos() {
        int i = 0;
        // Clears the whole table, as UserInfoDAOImpl.delUserInfo also does; exceptions are not
        // caught here.
        String sql_del = "delete from t_user_child_info where 1=1";
        i = this.dbManager.execSQL(sql_del, new String[]{});
        return i;
    }
}
