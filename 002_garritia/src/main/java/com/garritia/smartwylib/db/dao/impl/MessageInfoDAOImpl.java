package com.garritia.smartwylib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.smartwylib.db.DBManager;
import com.garritia.smartwylib.db.dao.MessageInfoDAO;
import com.garritia.smartwylib.pojo.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Message rows are keyed by msgId, and msgType is passed around as its decimal text, for example 3
 * becomes "3".
 */
public class MessageInfoDAOImpl implements MessageInfoDAO {
    private static Logger logger = LoggerFactory.getLogger(MessageInfoDAOImpl.class);
    private DBManager dbManager = null;

    public MessageInfoDAOImpl(Context context) {
        this.dbManager = new DBManager(context);
    }


    @Override
    public int insertMessageInfo(MessageInfo messageInfo) {
        // Returns 0 for a null message, a null msgId or a caught exception; otherwise it returns
        // what execSQL gives for the insert.
        int i = 0;
        if (messageInfo != null) {
            try {
                if (messageInfo.getMsgId() != null) {
                    // Deleting before inserting keeps one row per msgId, so a message received
                    // twice replaces the earlier copy, including its flag.
                    String sql_del = "delete from t_message_info where msgId=?";
                    this.dbManager.execSQL(sql_del, new String[]{"" + messageInfo.getMsgId()});
                    logger.debug("insertMessageInfo() - messageInfo:{}", messageInfo);
                    String sql_insert = "insert into t_message_info(title,info,date,msgId,msgType,para,flag) values(?,?,?,?,?,?,?)";
                    i = this.dbManager.execSQL(sql_insert, new Object[]{
                            messageInfo.getTitle(), messageInfo.getInfo(),
                            messageInfo.getDate(),
                            messageInfo.getMsgId(), messageInfo.getMsgType(), messageInfo.getPara(),
                            messageInfo.getFlag()
                    });
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

        }
        return i;
    }

    @Override
    public int delAllMessageInfo() {
        int i = 0;
        String sql_del = "delete from t_message_info where 1=1";
        i = this.dbManager.execSQL(sql_del, new String[]{});
        return i;
    }

    @Override
    public List<MessageInfo> queryMessageInfo(int type) {
        List<MessageInfo> messageInfo = null;
        // Newest first by the date column, only for the requested msgType.
        String sql = "select * from t_message_info where msgType=? order by date desc";
        Cursor cursor = this.dbManager.queryTheCursor(sql, new String[]{"" + type});
        // A null cursor gives null, not an empty list.
        if (cursor != null) {
            messageInfo = new ArrayList<MessageInfo>();
            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String info = cursor.getString(cursor.getColumnIndex("info"));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                String msgId = cursor.getString(cursor.getColumnIndex("msgId"));
                int msgType = cursor.getInt(cursor.getColumnIndex("msgType"));
                String para = cursor.getString(cursor.getColumnIndex("para"));
                int flag = cursor.getInt(cursor.getColumnIndex("flag"));
                // The constructor takes flag before para, while the insert lists para before flag;
                // keep both orders matched to their targets.
                MessageInfo msginfo = new MessageInfo(title, info, date, msgId, msgType, flag, para);
                messageInfo.add(msginfo);
            }
            cursor.close();

        }

        return messageInfo;
    }

    @Override
    public int queryUnreadCount(int type) {
        int i = 0;
        // The count is aliased as flag so it can be read by that column name below.
        String sql = "select count(*) as flag from t_message_info where flag=0 and msgType=?";
        Cursor cursor = this.dbManager.queryTheCursor(sql, new String[]{type+""});
        // Returns 0 when the cursor is null or has no row.
        if (cursor != null && cursor.moveToFirst()) {
            i = cursor.getInt(cursor.getColumnIndex("flag"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return i;
    }

    @Override
    public int delAllMessageInfoByType(int type) {
        int i = 0;
        String sql_del = "delete from t_message_info where msgType=?";
        i = this.dbManager.execSQL(sql_del, new String[]{type+""});
        return i;
    }

}
