/*
 * Stores one user in t_user_info and links the area table to it through a UserAreaInfoDAOImpl
 * built from the same Context. Saving a user wipes both the user table and the area table before
 * inserting the new row, so after a save through this method at most one user row exists. Loading
 * reads the first user row, then attaches every stored area entry. Deleting the user also clears
 * t_user_child_info.
 */
package com.garritia.smartwylib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.smartwylib.db.DBManager;
import com.garritia.smartwylib.db.dao.UserAreaInfoDAO;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.pojo.json.AreaInfoJson;
import com.garritia.smartwylib.pojo.json.UserInfoJson;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类描述：用户信息 UserInfoDAO
 *
 */
public class UserInfoDAOImpl implements UserInfoDAO {
    private static Logger logger = LoggerFactory.getLogger(UserInfoDAOImpl.class);

    private DBManager dbManager = null;
    /**
     * Used to clear the area table on save and to attach area entries on load.
     */
    private UserAreaInfoDAO areaInfoDAO = null;

    public UserInfoDAOImpl(Context context) {
        this.dbManager = new DBManager(context);
        this.areaInfoDAO = new UserAreaInfoDAOImpl(context);
    }

    @Override
    public int insertUserInfo(UserInfoJson userInfo) {
        // Stays 0 if userInfo or its user_id is null, or if a statement throws; the error is only
        // logged.
        int i = 0;
        if (userInfo != null) {
            logger.debug("insertUserInfo() - userInfo:{}", userInfo);
            try {
                if (userInfo.getUser_id() != null) {
                    logger.debug("insertUserInfo() - getUserId:{}", userInfo.getUser_id());
                    String sql_del = "delete from t_user_info where 1=1";
                    // Both deletes run before the insert, so if the insert throws, the previous
                    // user and its areas are already removed and 0 is returned.
                    this.dbManager.execSQL(sql_del, new String[]{});
                    this.areaInfoDAO.deleteAreaInfoJson();

                    // The 18 placeholders match the 18 values below by position; the region column
                    // receives getLable(), which queryUserInfo reads back through setLable.
                    String sql_insert = "insert into t_user_info(user_id,access_token,userPwd,user_type,user_name,birthday,sex,address,avatar,expire,is_leader,phone,company,dept_id,region,nickname,duty_name,dept_name) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    // is_leader is stored as 1/0
                    int ishead = 0;
                    if (userInfo.isIs_leader()) {
                        ishead = 1;
                    }
                    i = this.dbManager.execSQL(sql_insert, new Object[]{
                            userInfo.getUser_id(), userInfo.getAccess_token(),
                            userInfo.getUserPwd(), userInfo.getUser_type(), userInfo.getUser_name(), userInfo.getBirthday(),
                            userInfo.getSex(), userInfo.getAddress(), userInfo.getAvatar(), userInfo.getExpire(),
                            ishead, userInfo.getPhone(), userInfo.getCompany(), userInfo.getDept_id(), userInfo.getLable(),
                            userInfo.getNickname(), userInfo.getDuty_name(), userInfo.getDept_name()
                    });
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

        }
        return i;
    }

    @Override
    public int delUserInfo() {
        int i = 0;
        String sql_del = "delete from t_user_info where 1=1";
        String sql_delC = "delete from t_user_child_info where 1=1";
        // Child rows are removed first; only the result of the user table's delete is returned,
        // and neither call catches exceptions.
        this.dbManager.execSQL(sql_delC, new String[]{});
        i = this.dbManager.execSQL(sql_del, new String[]{});
        return i;
    }


    @Override
    public UserInfoJson queryUserInfo() {
        UserInfoJson userInfoJson = null;
        String sql = "select * from t_user_info";
        Cursor cursor = this.dbManager.queryTheCursor(sql, new String[]{});
        try {
        // Only the first row is read; with no rows or a null cursor the method returns null.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.getInt(cursor.getColumnIndex("_id"));
            String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
            String access_token = cursor.getString(cursor.getColumnIndex("access_token"));
            String userPwd = cursor.getString(cursor.getColumnIndex("userPwd"));
            String user_name = cursor.getString(cursor.getColumnIndex("user_name"));
            String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
            // user_type and sex are read as int and then boxed, so these Integer values are never
            // null here.
            Integer user_type = cursor.getInt(cursor.getColumnIndex("user_type"));
            Integer sex = cursor.getInt(cursor.getColumnIndex("sex"));
            String address = cursor.getString(cursor.getColumnIndex("address"));
            String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
            String expire = cursor.getString(cursor.getColumnIndex("expire"));
            int is_leader_int = cursor.getInt(cursor.getColumnIndex("is_leader"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            String dept_name = cursor.getString(cursor.getColumnIndex("dept_name"));
            String company = cursor.getString(cursor.getColumnIndex("company"));
            String dept_id = cursor.getString(cursor.getColumnIndex("dept_id"));
            String region = cursor.getString(cursor.getColumnIndex("region"));

            String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
            String duty_name = cursor.getString(cursor.getColumnIndex("duty_name"));

            boolean is_leader = false;
            // Any stored value other than 1 maps to false; for example, 0 and 2 both give false.
            if (is_leader_int == 1) {
                is_leader = true;
            }
            // region, duty_name and userPwd are not constructor arguments, so they are set
            // afterwards.
            userInfoJson = new UserInfoJson(access_token, user_id, user_type, user_name, sex, birthday, address, avatar, expire, is_leader, dept_name, phone, company, dept_id,nickname);
            userInfoJson.setLable(region);
            userInfoJson.setDuty_name(duty_name);
            userInfoJson.setUserPwd(userPwd);
            // The cursor is closed before the area query opens another one; the finally block then
            // sees it is closed and skips it.
            cursor.close();

            // Areas come from a separate table and may be null if that query's cursor was null.
            List<AreaInfoJson> areaInfos = this.areaInfoDAO.queryUserAreaInfos();
            userInfoJson.setAreaInfoJsons(areaInfos);
        }
        } finally {
            // Closes the cursor when reading a column throws, and when there was no row, since the
            // early close is skipped in both cases.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
                return userInfoJson;
    }

}
