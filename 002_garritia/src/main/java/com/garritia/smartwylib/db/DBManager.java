package com.garritia.smartwylib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The app's local SQLite store (logged-in user, areas, door locks, messages, children). Every DAO
 * builds its own DBManager; they share one open helper per application.
 */
public class DBManager {
    private static Logger logger = LoggerFactory.getLogger(DBManager.class);

    private static final String DB_NAME = "smartwy.db";
    private static final int DB_VERSION = 1;

    private static DBHelper sharedHelper = null;
    private static Context sharedContext = null;

    private DBHelper helper;

    public DBManager(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (DBManager.class) {
            if (sharedHelper == null || sharedContext != app) {
                sharedHelper = new DBHelper(app);
                sharedContext = app;
            }
            this.helper = sharedHelper;
        }
    }

    /**
     * Runs a statement that returns no rows; 1 on success, 0 when it fails.
     */
    public int execSQL(String sql, Object[] bindArgs) {
        try {
            this.helper.getWritableDatabase().execSQL(sql, bindArgs == null ? new Object[]{} : bindArgs);
            return 1;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return 0;
        }
    }

    /**
     * Runs a query; null when it fails.
     */
    public Cursor queryTheCursor(String sql, String[] selectionArgs) {
        try {
            return this.helper.getReadableDatabase().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists t_user_info(_id integer primary key autoincrement,"
                    + "user_id text,access_token text,userPwd text,user_type integer,user_name text,birthday text,"
                    + "sex integer,address text,avatar text,expire text,is_leader integer,phone text,company text,"
                    + "dept_id text,region text,nickname text,duty_name text,dept_name text)");
            db.execSQL("create table if not exists t_user_area_info(area_id text,area_name text,"
                    + "display_room_name text,room_id text)");
            db.execSQL("create table if not exists t_device_lock_info(access_device_code text,"
                    + "access_device_pwd text,bt_mac_addr text)");
            db.execSQL("create table if not exists t_message_info(title text,info text,date text,msgId text,"
                    + "msgType integer,para text,flag integer)");
            db.execSQL("create table if not exists t_user_child_info(label text,level text,value text,user_id text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
