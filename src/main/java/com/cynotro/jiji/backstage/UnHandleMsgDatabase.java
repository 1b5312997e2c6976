/*
 * SQLite store for unhandled messages, kept in insertion order by an autoincrement id. The
 * singleton opens it with the application context, and onCreate creates the one table. Callers
 * append with saveMsg, read the oldest row with peekFirstMsg and then drop it with removeFirstMsg.
 * They can also fetch all rows for one userID value, or delete by type with optional userID and
 * content filters. Each data method is synchronized separately, so another caller's call can run
 * between a peek and the following remove.
 */
package com.cynotro.jiji.backstage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.aidl.CommunicateMsgInfo;

import java.util.ArrayList;

/**
 * 存储未处理消息的数据库
 */
public class UnHandleMsgDatabase extends SQLiteOpenHelper {

    private static volatile UnHandleMsgDatabase instance = null;
    public static UnHandleMsgDatabase getInstance() {
        if (instance == null) {
            // Locks on a private static object because there is no instance to lock on before
            // construction.
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new UnHandleMsgDatabase(AppEnv.getContext());
                }
            }
        }

        return instance;
    }

    private UnHandleMsgDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Empty body: nothing is migrated when DB_VERSION is raised.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    public synchronized boolean saveMsg(CommunicateMsgInfo msg) {
        ContentValues values = new ContentValues();
        values.put(COL_MSG_TYPE, msg.type);
        // msg.key goes into the userID column, which loadMsgsByUser and deleteMsgs filter on.
        values.put(COL_USER_ID, msg.key);
        values.put(COL_TOPIC, msg.topic);
        values.put(COL_CONTENT, msg.content);

        // SQLiteDatabase.insert returns -1 on failure, so any row id of zero or more counts as
        // saved.
        return getWritableDatabase().insert(TABLE_NAME, null, values) >= 0;
    }

    public synchronized CommunicateMsgInfo peekFirstMsg() {
        CommunicateMsgInfo msg = null;

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            // Ordering by id ascending with limit "1" returns only the oldest remaining row.
            cursor = db.query(TABLE_NAME, null, null, null, null, null, COL_ID + " asc ", "1");
            if (cursor != null && cursor.moveToFirst()) {
                int typeIndex = cursor.getColumnIndex(COL_MSG_TYPE);
                int userIdIndex = cursor.getColumnIndex(COL_USER_ID);
                int topicIndex = cursor.getColumnIndex(COL_TOPIC);
                int contentIndex = cursor.getColumnIndex(COL_CONTENT);

                msg = new CommunicateMsgInfo();
                msg.type = cursor.getInt(typeIndex);
                msg.key = cursor.getString(userIdIndex);
                msg.topic = cursor.getString(topicIndex);
                msg.content = cursor.getString(contentIndex);
            }
        } catch (Exception e) {
            // A query failure returns null, the same as an empty table, so callers cannot tell the
            // two apart.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return msg;
    }

    public synchronized ArrayList<CommunicateMsgInfo> loadMsgsByUser(String userId) {

        String[] selcetionArgs = new String[1];
        selcetionArgs[0] = userId;
        // Stays null when no rows match or on error; a non-null result always holds at least one
        // message, in insertion order.
        ArrayList<CommunicateMsgInfo> msgs = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {

            cursor = db.query(TABLE_NAME, null, COL_USER_ID +" = ? ", selcetionArgs, null, null,
                    COL_ID + " asc ", null);
            if (cursor != null && cursor.moveToFirst()) {
                int typeIndex = cursor.getColumnIndex(COL_MSG_TYPE);
                int userIdIndex = cursor.getColumnIndex(COL_USER_ID);
                int topicIndex = cursor.getColumnIndex(COL_TOPIC);
                int contentIndex = cursor.getColumnIndex(COL_CONTENT);
                msgs = new ArrayList<CommunicateMsgInfo>();

                do {
                    CommunicateMsgInfo msg = new CommunicateMsgInfo();
                    msg.type = cursor.getInt(typeIndex);
                    msg.key = cursor.getString(userIdIndex);
                    msg.topic = cursor.getString(topicIndex);
                    msg.content = cursor.getString(contentIndex);

                    msgs.add(msg);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return msgs;
    }

    /**
     * 清除第一条
     */
    public synchronized boolean removeFirstMsg() {

        boolean result = false;

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, null, null, null, null, null, COL_ID + " asc ", "1");
            if (cursor != null && cursor.moveToFirst()) {

                // 获得ID 删除掉该条记录
                int id = cursor.getInt(cursor.getColumnIndex(COL_ID));
                // 删除前先关闭游标
                cursor.close();
                // Nulling the closed cursor keeps the finally block from closing it a second time.
                cursor = null;

                result = db.delete(TABLE_NAME, "id = ?", new String[]{String.valueOf(id)}) > 0;
            }
        } catch (Exception e) {
            // On error this returns false, because result is only set by the delete, which comes
            // last.
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * The type is always matched. userId and content add a condition only when they are non-empty,
     * and null counts as empty.
     */
    public synchronized boolean deleteMsgs(int type, String userId, String content) {

        StringBuilder whereBuilder = new StringBuilder();
        ArrayList<String> args = new ArrayList<String>();

        // Example: deleteMsgs(100, "u1", null) builds "msgType = ? and userID = ?" with args
        // {"100", "u1"}, and the content condition is skipped.
        whereBuilder.append(COL_MSG_TYPE).append(" = ? ");
        args.add(String.valueOf(type));

        // userId 不为空时添加该条件
        if (!TextUtils.isEmpty(userId)) {
            whereBuilder.append(" and ").append(COL_USER_ID).append(" = ? ");
            args.add(userId);
        }

        if (!TextUtils.isEmpty(content)) {
            whereBuilder.append(" and ").append(COL_CONTENT).append(" = ? ");
            args.add(content);
        }

        String where = whereBuilder.toString();
        // One bind value per "?", in the order the conditions were added.
        String[] value = args.toArray(new String[args.size()]);

        // True only when at least one row was deleted; no match returns false.
        return (getWritableDatabase().delete(TABLE_NAME, where, value) > 0);
    }

    private final static String DB_NAME = "UnHandleMsgDatabase";
    private final static int DB_VERSION = 1;

    private final static String TABLE_NAME = "TableUnHandelMsg";

    private final static String COL_ID = "id";
    private final static String COL_MSG_TYPE = "msgType";
    private final static String COL_USER_ID = "userID";
    private final static String COL_TOPIC = "topic";
    private final static String COL_CONTENT = "content";

    /**
     * The autoincrement id supplies the insertion order that the peek, load and remove queries
     * sort on.
     */
    private final static String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME + " ( " +
            COL_ID + " integer primary key autoincrement, " +
            COL_MSG_TYPE + " integer, " +
            COL_USER_ID +" text, " +
            COL_TOPIC + " text, " +
            COL_CONTENT + " text " +
            " ) ";

    private final static Object LOCK = new Object();
}
