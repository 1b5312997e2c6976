package com.cynotro.jiji.chatdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.prefs.ChatUnreadPrefs;
import com.cynotro.jiji.model.ChatIndexInfo;
import com.cynotro.jiji.model.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天信息数据库
 */
public class ChatInfoDatabase extends SQLiteOpenHelper {
    // 数据库信息
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "ChatInfoDataBase";

    // 聊天信息表
    private static final String CHAT_TABLE_PREFIX = "ChatTable";
    private static final String CHAT_COL_ID = "id";
    private static final String COL_CHAT_ID = "chatID";
    private static final String CHAT_COL_TOPIC_ID = "topicID";
    private static final String COL_TO_USER_ID = "toUserID";
    private static final String COL_FROM_USER_ID = "fromUserID";
    private static final String COL_FROM_USER_ICON_URL = "fromUserIconUrl";
    private static final String COL_TO_USER_ICON_URL = "toUserIconUrl";
    private static final String COL_CONTENT = "content";
    private static final String COL_PUB_TIME = "pubTime";
    private static final String COL_IS_READ = "isRead";
    private static final String COL_READ_TIME = "readTime";
    private static final String COL_SEND_STATE = "sendState";
    private static final String COL_MSG_TYPE = "msgType";
    private static final String COL_BURN_TYPE = "burnType";

    private static final String CREATE_CHAT_TABLE_SQL = "create table if not exists "
            + "%s ( " +
            CHAT_COL_ID + " integer primary key autoincrement, "  +
            COL_CHAT_ID + " text, " +
            CHAT_COL_TOPIC_ID + " text, "  +
            COL_TO_USER_ID + " text, " +
            COL_FROM_USER_ID + " text, " +
            COL_FROM_USER_ICON_URL + " text, " +
            COL_TO_USER_ICON_URL + " text, " +
            COL_CONTENT + " text, " +
            COL_PUB_TIME + " text, " +
            COL_IS_READ + " integer, " +
            COL_READ_TIME + " text, " +
            COL_SEND_STATE + " integer, " +
            COL_MSG_TYPE + " integer, " +
            COL_BURN_TYPE + " integer " + " ) ";

    // 聊天索引表
    private static final String CHAT_INDEX_TABLE = "chatIndexTable";
    private static final String COL_TOPIC_ID = "topicID";
    private static final String COL_MY_USER_ID = "myUserID";
    private static final String COL_MY_USER_ICON_URL = "myUserIconUrl";
    private static final String COL_OTHER_USER_ID = "otherUserID";
    private static final String COL_OTHER_USER_ICON_URL = "otherUserIconUrl";
    private static final String COL_UNREAD_CNT = "unreadCnt";
    private static final String COL_LAST_MSG_TIME = "lastMsgTime";
    private static final String COL_LAST_CHAT_ID = "lastChatID";
    private static final String COL_ID = "id";

    private static final String CREATE_CHAT_INDEX_SQL = "create table if not exists " + CHAT_INDEX_TABLE + " ( " +
            COL_ID + " integer primary key autoincrement, " +
            COL_TOPIC_ID + " text, " +
            COL_MY_USER_ID + " text, " +
            COL_MY_USER_ICON_URL + " text, " +
            COL_OTHER_USER_ID + " text, " +
            COL_OTHER_USER_ICON_URL + " text, " +
            COL_UNREAD_CNT + " integer, " +
            COL_LAST_MSG_TIME + " text," +
            COL_LAST_CHAT_ID + " text " + " ) ";

    // 查询聊天记录时，都读取所有阅读状态的信息
    public static final int READ_TYPE_ALL = 0;
    // 只读取未阅读的信息
    public static final int READ_TYPE_UNREAD = 1;
    // 只读取已阅读的信息
    public static final int READ_TYPE_READ = 2;

    public static final int MODE_NORMAL = 0;
    public static final int MODE_BURN = 1;

    public static final int MAX_CHAT_COUNT = 9999;

    private static final String LOG_TAG = ChatInfoDatabase.class.getSimpleName();
    // ChatInfoDatabase 的唯一实例
    private static volatile ChatInfoDatabase instance = null;

    private HashMap<String, Boolean> tableExistsCache = new HashMap<String, Boolean>();

    static public ChatInfoDatabase getInstance() {
        if (instance == null) {
            synchronized (LOG_TAG) {
                if (instance == null) {
                    instance = new ChatInfoDatabase(AppEnv.getContext());
                }
            }
        }
        return instance;
    }

    private ChatInfoDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建聊天索引表
        db.execSQL(CREATE_CHAT_INDEX_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            addLastChatIdColumn(db);
            addMsgTypeAndBurnTypeColumns(db);
        }
        else if (oldVersion == 2) {
            addMsgTypeAndBurnTypeColumns(db);
        }
        else {
            // 删除所有聊天记录表
            dropAllChatTables(db);
            // 删除并重新创建聊天索引表
            db.execSQL("drop table if exists " + CHAT_INDEX_TABLE);
            onCreate(db);
        }
    }

    /**
     * 删除并重新创建聊天索引表，同时删除所有的聊天记录
     */
    synchronized public void resetChatIndexTable() {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            // 删除所有聊天记录表
            dropAllChatTables(db);
            // 删除并重新创建聊天索引表
            db.execSQL("drop table if exists " + CHAT_INDEX_TABLE);
            onCreate(db);
        }
    }

    /**
     * 删除某个用户的聊天表和聊天索引
     * @param ownerUserID the user whose chat table it is (the one signed in on this device)
     */
    synchronized public void deleteChatTable(String ownerUserID) {
        if (ownerUserID == null || ownerUserID.isEmpty()) {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            dropChatTable(db, ownerUserID);
            deleteChatIndex(ownerUserID, null, null);
        }
    }

    /**
     * 删除所有聊天记录表
     */
    private void dropAllChatTables(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            db.beginTransaction();
            cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
            if (cursor != null && cursor.moveToFirst()) {
                int colTable = cursor.getColumnIndex("table");
                AppLogger.debug(LOG_TAG, "colTable" + colTable);
                do {
                    String tableName = cursor.getString(0);
                    if (tableName.startsWith(CHAT_TABLE_PREFIX)) {
                        // 删除聊天信息表
                        db.execSQL("drop table if exists " + quoteIdentifier(tableName));
                        tableExistsCache.remove(tableName);
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            AppLogger.debug(LOG_TAG, "upgrade newVersion chatIndexTable failed ");
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * 删除某个用户的聊天记录表
     */
    private void dropChatTable(SQLiteDatabase db, String ownerUserID) {
        Cursor cursor = null;
        try {
            db.beginTransaction();
            cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
            if (cursor != null && cursor.moveToFirst()) {
                int colTable = cursor.getColumnIndex("table");
                AppLogger.debug(LOG_TAG, "colTable" + colTable);
                do {
                    String tableName = cursor.getString(0);
                    if (tableName.equals(CHAT_TABLE_PREFIX + ownerUserID)) {
                        // 删除聊天信息表
                        db.execSQL("drop table if exists " + quoteIdentifier(tableName));
                        tableExistsCache.remove(tableName);
                        break;
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            AppLogger.debug(LOG_TAG, "upgrade newVersion chatIndexTable failed ");
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    private void addLastChatIdColumn(SQLiteDatabase db) {
        try {
            String sql = "alter table " + CHAT_INDEX_TABLE + "  add  " + COL_LAST_CHAT_ID + " text ";
            db.execSQL(sql);
        } catch (SQLException e) {
            AppLogger.debug(LOG_TAG, "upgrade newVersion chatIndexTable failed ");
        }
    }

    /**
     * 给每个chat表添加字段：消息类型、是否允许焚信
     */
    private void addMsgTypeAndBurnTypeColumns(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            db.beginTransaction();
            cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
            if (cursor != null && cursor.moveToFirst()) {
                int colTable = cursor.getColumnIndex("table");
                AppLogger.debug(LOG_TAG, "colTable" + colTable);
                do {
                    String tableName = cursor.getString(0);
                    if (tableName.startsWith(CHAT_TABLE_PREFIX)) {
                        String sql = "alter table " + quoteIdentifier(tableName) + "  add  " + COL_MSG_TYPE + " integer default(0) ";
                        db.execSQL(sql);

                        sql = "alter table " + quoteIdentifier(tableName) + "  add  " + COL_BURN_TYPE + " integer default(0) ";
                        db.execSQL(sql);
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            AppLogger.debug(LOG_TAG, "upgrade newVersion chatIndexTable failed ");
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * 创建某个用户的聊天信息表
     * @param db DB对象
     * @param ownerUserID the user whose chat table it is (the one signed in on this device)
     */
    private void createChatTable(SQLiteDatabase db, String ownerUserID) {
        String s = String.format(CREATE_CHAT_TABLE_SQL, quoteIdentifier(CHAT_TABLE_PREFIX + ownerUserID));
        db.execSQL(s);
    }

    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * 插入一条聊天信息
     * @param ownerUserID the user whose chat table it is (the one signed in on this device)
     * @param chatInfo 聊天信息
     * @return 操作是否成功
     */
    synchronized public boolean insertChatMessage(String ownerUserID, ChatMessage chatInfo) {
        boolean successful = false;
        // 参数检查
        if (ownerUserID == null || ownerUserID.isEmpty() || chatInfo == null) {
            return false;
        }

        // 聊天表信息
        String chatTableName = CHAT_TABLE_PREFIX + ownerUserID;
        if (!isChatTableExists(ownerUserID)) {
            // 创建 ownerUserID 的聊天表
            try {
                SQLiteDatabase db = getWritableDatabase();
                createChatTable(db, ownerUserID);
            } catch (SQLException e) {
                AppLogger.debug(LOG_TAG, "insertChatInfo SQLException error!");
                return successful;
            }
            tableExistsCache.put(chatTableName, true);
        }

        // 插入记录
        SQLiteDatabase db = getWritableDatabase();
        AppLogger.debug(LOG_TAG, "hashCode:" + db.hashCode());
        ContentValues values = new ContentValues();
        values.put(COL_CHAT_ID, chatInfo.chatID);
        values.put(CHAT_COL_TOPIC_ID, chatInfo.topicID);
        values.put(COL_TO_USER_ID, chatInfo.toUserID);
        values.put(COL_FROM_USER_ID, chatInfo.fromUserID);
        values.put(COL_FROM_USER_ICON_URL, chatInfo.fromUserIconUrl);
        values.put(COL_TO_USER_ICON_URL, chatInfo.toUserIconUrl);
        values.put(COL_CONTENT, chatInfo.content);
        values.put(COL_PUB_TIME, chatInfo.pubTime);
        values.put(COL_IS_READ, chatInfo.isRead);
        values.put(COL_READ_TIME, chatInfo.readTime);
        values.put(COL_SEND_STATE, chatInfo.status);
        values.put(COL_MSG_TYPE, chatInfo.msgType);
        values.put(COL_BURN_TYPE, chatInfo.burnType);

        long ret = db.insert(quoteIdentifier(chatTableName), null, values);
        if (ret != -1L) {
            successful = true;
        }

        // 增加未读数量
        if (successful && !chatInfo.isRead) {
            ChatUnreadPrefs.changeUnread(ownerUserID, chatInfo.topicID, chatInfo.toUserID, chatInfo.fromUserID, 1);
        }

        return successful;
    }

    /**
     * 删除聊天表中的某一条记录
     *
     * @param ownerUserID the user whose chat table it is (the one signed in on this device)
     * @param toUserID    对话接收者
     * @param fromUserID  对话发送者
     * @param topicID     话题ID
     * @return 操作是否成功
     */
    synchronized public boolean deleteChatInfo(String ownerUserID, String toUserID, String fromUserID, String topicID) {
        boolean successful = false;

        // 参数检查
        if (ownerUserID == null || ownerUserID.isEmpty()) {
            return successful;
        }

        // 判断聊天表是否存在
        if (!isChatTableExists(ownerUserID)) {
            return successful;
        }

        // 组织查询参数
        StringBuilder whereBuilder = new StringBuilder();
        StringBuilder paramsBuilder = new StringBuilder();

        boolean isFirstParam = true;
        if (toUserID != null && !toUserID.isEmpty()) {
            whereBuilder.append(COL_TO_USER_ID)
                    .append(" = ? ");
            paramsBuilder.append(toUserID);
            isFirstParam = false;
        }
        if (fromUserID != null && !fromUserID.isEmpty()) {
            if (!isFirstParam) {
                whereBuilder.append(" and ");
                paramsBuilder.append("&");
            }
            whereBuilder.append(COL_FROM_USER_ID)
                    .append(" = ? ");
            paramsBuilder.append(fromUserID);
            isFirstParam = false;
        }
        if (topicID != null && !topicID.isEmpty()) {
            if (!isFirstParam) {
                whereBuilder.append(" and ");
                paramsBuilder.append("&");
            }
            whereBuilder.append(CHAT_COL_TOPIC_ID)
                    .append(" = ? ");
            paramsBuilder.append(topicID);
        }

        String where = whereBuilder.toString();
        if (!where.isEmpty()) {
            String[] params = paramsBuilder.toString().split("&");

            SQLiteDatabase db = getWritableDatabase();
            String tableName = quoteIdentifier(CHAT_TABLE_PREFIX + ownerUserID);
            int n = db.delete(tableName, where, params);
            successful = (n > 0);
        }

        return successful;
    }

    /**
     * 通过chatID删除一条聊天记录
     * @param ownerUserID the user whose chat table it is (the one signed in on this device)
     * @param chatID
     * @return
     */
    synchronized public boolean deleteChatInfoById(String ownerUserID, String chatID) {
        boolean success = false;
        // 参数检查
        if (ownerUserID == null || ownerUserID.isEmpty() || chatID == null || chatID.isEmpty()) {
            return success;
        }

        // 判断聊天表是否存在
        if (!isChatTableExists(ownerUserID)) {
            return success;
        }

        SQLiteDatabase db = getReadableDatabase();
        String tableName = quoteIdentifier(CHAT_TABLE_PREFIX + ownerUserID);
        String where = COL_CHAT_ID + " = ?";
        String[] params = new String[]{chatID};
        int count = db.delete(tableName, where, params);
        success = (count > 0);

        return success;
    }


    /**
     * 更新某个用户聊天表中的记录
     *
     * @param chatID      记录的ID
     * @param ownerUserID the user whose chat table it is (the one signed in on this device)
     * @param toUserID    对话接收者
     * @param fromUserID  对话发送者
     * @param topicID     话题ID
     * @param msgType     消息类型
     * @param isRead      是否已读
     * @param readTime    阅读时间
     * @param sendState   发送状态
     * @return 操作是否成功
     */
    synchronized public boolean updateChatInfo(String chatID, String ownerUserID, String toUserID, String fromUserID,
                                               String topicID, int msgType, Boolean isRead, long readTime, int sendState) {
        return updateChatInfo(chatID, ownerUserID, toUserID, fromUserID, topicID, msgType, isRead, readTime, sendState, 0, null);
    }

    /**
     * 更新某个用户聊天表中的记录
     *
     * @param chatID      记录的ID
     * @param ownerUserID the user whose chat table it is (the one signed in on this device)
     * @param toUserID    对话接收者
     * @param fromUserID  对话发送者
     * @param topicID     话题ID
     * @param isRead 是否已读
     */
    synchronized public boolean updateChatInfo(String chatID, String ownerUserID, String toUserID, String fromUserID,
                                               String topicID, int msgType, Boolean isRead, long readTime,
                                               int sendState, long pubTime, String fromUserIconUrl) {
        boolean successful = false;
        // 参数检查
        if (TextUtils.isEmpty(ownerUserID) || (TextUtils.isEmpty(chatID) &&
                (TextUtils.isEmpty(toUserID) || TextUtils.isEmpty(fromUserID) || TextUtils.isEmpty(topicID)))) {
            return successful;
        }

        // 判断数据库是否存在
        if (!isChatTableExists(ownerUserID)) {
            return successful;
        }

        if (isRead == null && sendState < 0) {
            return successful;
        }

        // 组织查询参数
        StringBuilder whereBuilder = new StringBuilder();
        StringBuilder paramsBuilder = new StringBuilder();

        boolean isFirstQueryParam = true;
        if (chatID != null && !chatID.isEmpty()) {
            whereBuilder.append(COL_CHAT_ID)
                    .append(" = ? ");
            paramsBuilder.append(chatID);
            isFirstQueryParam = false;
        }
        if (toUserID != null && !toUserID.isEmpty()) {
            if (!isFirstQueryParam) {
                whereBuilder.append(" and ");
                paramsBuilder.append("&");
            }
            whereBuilder.append(COL_TO_USER_ID)
                    .append(" = ? ");
            paramsBuilder.append(toUserID);
            isFirstQueryParam = false;
        }
        if (fromUserID != null && !fromUserID.isEmpty()) {
            if (!isFirstQueryParam) {
                whereBuilder.append(" and ");
                paramsBuilder.append("&");
            }
            whereBuilder.append(COL_FROM_USER_ID)
                    .append(" = ?");
            paramsBuilder.append(fromUserID);
            isFirstQueryParam = false;
        }
        if (topicID != null && !topicID.isEmpty()) {
            if (!isFirstQueryParam) {
                whereBuilder.append(" and ");
                paramsBuilder.append("&");
            }
            whereBuilder.append(CHAT_COL_TOPIC_ID)
                    .append(" = ? ");
            paramsBuilder.append(topicID);
            isFirstQueryParam = false;
        }
        if (msgType == 1 || msgType == 0) {
            if (!isFirstQueryParam) {
                whereBuilder.append(" and ");
                paramsBuilder.append("&");
            }
            whereBuilder.append(COL_MSG_TYPE)
                    .append(" = ? ");
            paramsBuilder.append(msgType);
        }

        String where = whereBuilder.toString();
        if (where.isEmpty()) {
            return successful;
        }
        String[] params = paramsBuilder.toString().split("&");

        SQLiteDatabase db = getWritableDatabase();
        String tableName = quoteIdentifier(CHAT_TABLE_PREFIX + ownerUserID);
        ContentValues values = new ContentValues();

        if (isRead != null) {
            values.put(COL_IS_READ, isRead);
            values.put(COL_READ_TIME, readTime);
        }
        if (sendState == 2 || sendState == 1 || sendState == 3) {
            // 暂时只支持这三种状态的修改
            values.put(COL_SEND_STATE, sendState);
        }
        if (pubTime > 1403679097512L) {
            values.put(COL_PUB_TIME, pubTime);
        }
        if (!TextUtils.isEmpty(fromUserIconUrl)) {
            values.put(COL_FROM_USER_ICON_URL, fromUserIconUrl);
        }

        int rows = db.update(tableName, values, where, params);

        if (isRead != null && rows > 0) {
            // 阅读状态已变更，通知未读记录
            ChatUnreadPrefs.changeUnread(ownerUserID, topicID, toUserID, fromUserID, Integer.MIN_VALUE);
        }

        successful = (rows > 0);

        return successful;
    }

    /**
     * 从聊天表中查询聊天记录
     * <p/>
     * 为空的字段不作为查询条件
     *
     * @param ownerUserID the user whose chat table it is (the one signed in on this device)
     * @param toUserID    对话接收者
     * @param fromUserID  对话发送者
     * @param topicID     话题ID
     * @param readType    阅读类型
     * @param startPos    起始索引 0
     * @param count       返回聊天记录的数目
     * @return 聊天记录列表
     */
    synchronized public ArrayList<ChatMessage> queryChatInfo(String ownerUserID, String toUserID, String fromUserID, String topicID,
                                                             int readType, int startPos, int count) {
        Cursor cursor = null;
        ArrayList<ChatMessage> infoList = null;
        SQLiteDatabase db = null;

        // 参数检查
        if (ownerUserID == null || ownerUserID.isEmpty()) {
            return infoList;
        }

        // 判断聊天表是否存在
        if (!isChatTableExists(ownerUserID)) {
            return infoList;
        }

        // 组织查询参数
        StringBuilder whereBuilder = new StringBuilder();
        StringBuilder paramsBuilder = new StringBuilder();

        boolean isFirstParam = true;
        if (toUserID != null && !toUserID.isEmpty()) {
            whereBuilder.append(COL_TO_USER_ID)
                    .append(" = ? ");
            paramsBuilder.append(toUserID);
            isFirstParam = false;
        }
        if (fromUserID != null && !fromUserID.isEmpty()) {
            if (!isFirstParam) {
                whereBuilder.append(" and ");
                paramsBuilder.append("&");
            }
            whereBuilder.append(COL_FROM_USER_ID)
                    .append(" = ? ");
            paramsBuilder.append(fromUserID);
            isFirstParam = false;
        }
        if (topicID != null && !topicID.isEmpty()) {
            if (!isFirstParam) {
                whereBuilder.append(" and ");
                paramsBuilder.append("&");
            }
            whereBuilder.append(CHAT_COL_TOPIC_ID)
                    .append(" = ? ");
            paramsBuilder.append(topicID);
            isFirstParam = false;
        }

        // 阅读状态
        if (readType == READ_TYPE_READ) {
            if (!isFirstParam) {
                whereBuilder.append(" and ");
                paramsBuilder.append("&");
            }
            whereBuilder.append(COL_IS_READ)
                    .append(" = ? ");
            paramsBuilder.append(1);
        } else if (readType == READ_TYPE_UNREAD) {
            if (!isFirstParam) {
                whereBuilder.append(" and ");
                paramsBuilder.append("&");
            }
            whereBuilder.append(COL_IS_READ)
                    .append(" = ? ");
            paramsBuilder.append(0);
        } else if (readType != READ_TYPE_ALL) {
            AppLogger.info(LOG_TAG, "queryChatInfo readType param error!");
            return infoList;
        }

        String where = whereBuilder.toString();
        if (where.isEmpty()) {
            AppLogger.info(LOG_TAG, "queryChatInfo param error:all empty!");
            return infoList;
        }

        String[] params = paramsBuilder.toString().split("&");

        db = getWritableDatabase();
        AppLogger.debug(LOG_TAG, "hashCode:" + db.hashCode());
        try {
            db.beginTransaction();
            String tableName = quoteIdentifier(CHAT_TABLE_PREFIX + ownerUserID);
            String limit = null;

            if (count > 0 && startPos >= 0) {
                limit = String.valueOf(startPos) + "," + String.valueOf(count);
            }

            // 查询，按照发布时间的逆序排列
            if (limit == null) {
                cursor = db.query(tableName, null, where, params, null, null, COL_PUB_TIME + " desc ");
            } else {
                cursor = db.query(tableName, null, where, params, null, null, COL_PUB_TIME + " desc ", limit);
            }

            if (cursor != null && cursor.moveToFirst()) {
                int colChatID = cursor.getColumnIndex(COL_CHAT_ID);
                int colTopicID = cursor.getColumnIndex(CHAT_COL_TOPIC_ID);
                int colFromUserID = cursor.getColumnIndex(COL_FROM_USER_ID);
                int colToUserID = cursor.getColumnIndex(COL_TO_USER_ID);
                int colFromUserIconUrl = cursor.getColumnIndex(COL_FROM_USER_ICON_URL);
                int colToUserIconUrl = cursor.getColumnIndex(COL_TO_USER_ICON_URL);
                int colContent = cursor.getColumnIndex(COL_CONTENT);
                int colPubTime = cursor.getColumnIndex(COL_PUB_TIME);
                int colIsRead = cursor.getColumnIndex(COL_IS_READ);
                int colReadTime = cursor.getColumnIndex(COL_READ_TIME);
                int colSendState = cursor.getColumnIndex(COL_SEND_STATE);
                int colMsgType = cursor.getColumnIndex(COL_MSG_TYPE);
                int colBurnType = cursor.getColumnIndex(COL_BURN_TYPE);

                infoList = new ArrayList<ChatMessage>();

                do {
                    ChatMessage chatMessage = new ChatMessage();

                    chatMessage.chatID = cursor.getString(colChatID);
                    chatMessage.topicID = cursor.getString(colTopicID);
                    chatMessage.fromUserID = cursor.getString(colFromUserID);
                    chatMessage.toUserID = cursor.getString(colToUserID);
                    chatMessage.fromUserIconUrl = cursor.getString(colFromUserIconUrl);
                    chatMessage.toUserIconUrl = cursor.getString(colToUserIconUrl);
                    chatMessage.content = cursor.getString(colContent);
                    chatMessage.pubTime = cursor.getLong(colPubTime);
                    chatMessage.isRead = cursor.getInt(colIsRead) > 0;
                    chatMessage.readTime = cursor.getLong(colReadTime);
                    chatMessage.status = cursor.getInt(colSendState);
                    chatMessage.msgType = cursor.getInt(colMsgType);
                    chatMessage.burnType = cursor.getInt(colBurnType);

                    infoList.add(chatMessage);
                } while (cursor.moveToNext());
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 释放资源
            if (null != cursor) {
                cursor.close();
            }
            if (db.inTransaction()) {
                db.endTransaction();
            }
            if (db.isOpen()) {
                db.close();
            }
        }

        return infoList;
    }

    /**
     * 通过chatID从聊天表中查询一条聊天记录
     *
     * @param ownerUserID the user whose chat table it is (the one signed in on this device)
     * @param chatID 聊天记录的ID
     * @return 聊天记录
     */
    synchronized public ChatMessage queryChatInfoByChatId(String ownerUserID, String chatID) {
        Cursor cursor = null;
        ChatMessage chatMessage = null;
        SQLiteDatabase db = null;

        if (!isChatTableExists(ownerUserID)) {
            return chatMessage;
        }

        db = getReadableDatabase();
        try {
            // 查询
            db.beginTransaction();
            String tableName = quoteIdentifier(CHAT_TABLE_PREFIX + ownerUserID);
            String selection = COL_CHAT_ID + " = ?";
            String[] selectionArg = {chatID};
            cursor = db.query(tableName, null, selection, selectionArg, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                int colChatID = cursor.getColumnIndex(COL_CHAT_ID);
                int colTopicID = cursor.getColumnIndex(CHAT_COL_TOPIC_ID);
                int colFromUserID = cursor.getColumnIndex(COL_FROM_USER_ID);
                int colToUserID = cursor.getColumnIndex(COL_TO_USER_ID);
                int colFromUserIconUrl = cursor.getColumnIndex(COL_FROM_USER_ICON_URL);
                int colToUserIconUrl = cursor.getColumnIndex(COL_TO_USER_ICON_URL);
                int colContent = cursor.getColumnIndex(COL_CONTENT);
                int colPubTime = cursor.getColumnIndex(COL_PUB_TIME);
                int colIsRead = cursor.getColumnIndex(COL_IS_READ);
                int colReadTime = cursor.getColumnIndex(COL_READ_TIME);
                int colSendState = cursor.getColumnIndex(COL_SEND_STATE);
                int colMsgType = cursor.getColumnIndex(COL_MSG_TYPE);
                int colBurnType = cursor.getColumnIndex(COL_BURN_TYPE);

                chatMessage = new ChatMessage();
                chatMessage.chatID = cursor.getString(colChatID);
                chatMessage.topicID = cursor.getString(colTopicID);
                chatMessage.fromUserID = cursor.getString(colFromUserID);
                chatMessage.toUserID = cursor.getString(colToUserID);
                chatMessage.fromUserIconUrl = cursor.getString(colFromUserIconUrl);
                chatMessage.toUserIconUrl = cursor.getString(colToUserIconUrl);
                chatMessage.content = cursor.getString(colContent);
                chatMessage.pubTime = cursor.getLong(colPubTime);
                chatMessage.isRead = cursor.getInt(colIsRead) > 0;
                chatMessage.readTime = cursor.getLong(colReadTime);
                chatMessage.status = cursor.getInt(colSendState);
                chatMessage.msgType = cursor.getInt(colMsgType);
                chatMessage.burnType = cursor.getInt(colBurnType);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            chatMessage = null;
        } finally {
            // 释放资源
            if (null != cursor) {
                cursor.close();
            }
            if (db.inTransaction()) {
                db.endTransaction();
            }
            if (db.isOpen()) {
                db.close();
            }
        }

        return chatMessage;
    }


    /**
     * 从聊天表中查询是否有这条聊天记录
     *
     * @param ownerUserID the user whose chat table it is (the one signed in on this device)
     * @return 布尔
     */
    synchronized public boolean hasChatInfo(String ownerUserID, String chatID) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        boolean hasInfo = false;

        if (!isChatTableExists(ownerUserID)) {
            return hasInfo;
        }

        db = getReadableDatabase();
        try {
            // 查询
            db.beginTransaction();
            String tableName = quoteIdentifier(CHAT_TABLE_PREFIX + ownerUserID);
            String selection = COL_CHAT_ID + " = ?";
            String[] selectionArg = {chatID};
            cursor = db.query(tableName, null, selection, selectionArg, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                hasInfo = true;
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // 释放资源
            if (null != cursor) {
                cursor.close();
            }
            if (db.inTransaction()) {
                db.endTransaction();
            }
            if (db.isOpen()) {
                db.close();
            }
        }

        return hasInfo;
    }

    /**
     * 检查某个用户的聊天表是否存在
     * @param ownerUserID the user whose chat table it is (the one signed in on this device)
     */
    private boolean isChatTableExists(String ownerUserID) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        boolean exists = false;

        if (ownerUserID == null) {
            return false;
        }
        String tableName = CHAT_TABLE_PREFIX + ownerUserID;
        if (tableExistsCache.get(tableName) != null) {
            return true;
        }

        try {
            // 检查表是否存在
            db = getReadableDatabase();
            AppLogger.debug(LOG_TAG, "hashCode:" + db.hashCode());
            cursor = db.rawQuery("select count(*) as c from Sqlite_master  where type ='table' and name = ? ",
                    new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    exists = true;
                }
            }
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.close();
            }
        }

        if (exists) {
            tableExistsCache.put(tableName, true);
        }

        return exists;
    }

    /**
     * 插入聊天索引信息。索引的查找字段是 myUserID + topicID + otherUserID，而不是lastChatID
     * @param topicID 话题ID
     * @param myUserID 当前用户的ID
     * @param otherUserID 对方用户的ID
     * @param myUserIconUrl 当前用户的头像url
     * @param otherUserIconUrl 对方用户的头像url
     * @param unreadCnt 未读消息数量
     * @param lastMsgTime 最新消息时间戳
     * @param lastChatID 最新消息的ID
     * @return 操作是否成功
     */
    synchronized public boolean insertChatIndex(String topicID, String myUserID, String otherUserID,
                                                String myUserIconUrl, String otherUserIconUrl,
                                                int unreadCnt, long lastMsgTime, String lastChatID) {
        boolean success = false;
        // 参数检查
        if (topicID == null || topicID.isEmpty() ||
                myUserID == null || myUserID.isEmpty() ||
                otherUserID == null || otherUserID.isEmpty() ||
                lastChatID == null || lastChatID.isEmpty()) {
            return success;
        }

        SQLiteDatabase db = getWritableDatabase();
        AppLogger.debug(LOG_TAG, "hashCode:" + db.hashCode());
        ContentValues values = new ContentValues();
        values.put(COL_TOPIC_ID, topicID);
        values.put(COL_MY_USER_ID, myUserID);
        values.put(COL_MY_USER_ICON_URL, myUserIconUrl);
        values.put(COL_OTHER_USER_ID, otherUserID);
        values.put(COL_OTHER_USER_ICON_URL, otherUserIconUrl);
        values.put(COL_UNREAD_CNT, unreadCnt);
        values.put(COL_LAST_MSG_TIME, String.valueOf(lastMsgTime));
        values.put(COL_LAST_CHAT_ID, lastChatID);

        long ret = db.insert(CHAT_INDEX_TABLE, null, values);
        if (ret >= 0L) {
            success = true;
        }

        return success;
    }

    /**
     * 更新聊天索引信息
     * @param topicID 话题ID
     * @param myUserID 当前用户的ID
     * @param otherUserID 对方用户的ID
     * @param lastMsgTime 最新消息时间戳
     * @param lastChatID 最新消息的ID
     * @param myUserIconUrl 自己的头像
     * @return 操作是否成功
     */
    synchronized public boolean updateChatIndexLastMsg(String topicID, String myUserID, String otherUserID, long lastMsgTime, String lastChatID, String myUserIconUrl) {
        boolean success = true;
        // 参数检查
        if (topicID == null || topicID.isEmpty() || myUserID == null || myUserID.isEmpty() || otherUserID == null || otherUserID.isEmpty()) {
            return false;
        }

        SQLiteDatabase db = getWritableDatabase();
        AppLogger.debug(LOG_TAG, "hashCode:" + db.hashCode());
        ContentValues values = new ContentValues();
        values.put(COL_LAST_MSG_TIME, String.valueOf(lastMsgTime));
        if (!TextUtils.isEmpty(lastChatID)) {
            values.put(COL_LAST_CHAT_ID, lastChatID);
        }
        if (!TextUtils.isEmpty(myUserIconUrl)) {
            values.put(COL_MY_USER_ICON_URL, myUserIconUrl);
        }
        String whereClause = COL_TOPIC_ID + " = ? and " + COL_MY_USER_ID + " = ? and " + COL_OTHER_USER_ID + " = ? ";
        String[] whereArgs = {topicID, myUserID, otherUserID};
        int count = db.update(CHAT_INDEX_TABLE, values, whereClause, whereArgs);

        if (count <= 0) {
            success = false;
        }

        return success;
    }

    synchronized public boolean increaseUnreadCount(String topicID, String myUserID, String otherUserID,
                                                    String myUserIconUrl, String otherUserIconUrl, String lastChatID) {
        boolean success = false;
        // 参数检查
        if (topicID == null || topicID.isEmpty() || myUserID == null || myUserID.isEmpty() ||
                otherUserID == null || otherUserID.isEmpty()) {
            return success;
        }

        SQLiteDatabase db = getWritableDatabase();
        AppLogger.debug(LOG_TAG, "hashCode:" + db.hashCode());
        String selection = COL_TOPIC_ID + " = ? and " + COL_MY_USER_ID + " = ? and " + COL_OTHER_USER_ID + " = ? ";
        String[] valuesArg = {topicID, myUserID, otherUserID};
        Cursor cursor = db.query(CHAT_INDEX_TABLE, new String[]{COL_UNREAD_CNT}, selection, valuesArg, null, null, null);
        boolean exists = false;
        int unreadCount = 0;
        if (cursor != null && cursor.moveToFirst()) {
            exists = true;
            unreadCount = cursor.getInt(cursor.getColumnIndex(COL_UNREAD_CNT));
        }
        if (cursor != null) {
            cursor.close();
        }

        if (exists) {
            // 存在则增加未读数
            ContentValues values = new ContentValues();
            unreadCount += 1;
            values.put(COL_UNREAD_CNT, unreadCount);
            values.put(COL_LAST_MSG_TIME, String.valueOf(System.currentTimeMillis()));
            if (lastChatID != null && !lastChatID.isEmpty()) {
                values.put(COL_LAST_CHAT_ID, lastChatID);
            }
            int count = db.update(CHAT_INDEX_TABLE, values, selection, valuesArg);
            success = (count > 0);
        }
        else {
            // 不存在则创建
            ContentValues values = new ContentValues();
            values.put(COL_TOPIC_ID, topicID);
            values.put(COL_MY_USER_ID, myUserID);
            values.put(COL_MY_USER_ICON_URL, myUserIconUrl);
            values.put(COL_OTHER_USER_ID, otherUserID);
            values.put(COL_OTHER_USER_ICON_URL, otherUserIconUrl);
            unreadCount += 1;
            values.put(COL_UNREAD_CNT, unreadCount);
            values.put(COL_LAST_MSG_TIME, String.valueOf(System.currentTimeMillis()));
            values.put(COL_LAST_CHAT_ID, lastChatID);
            long ret = db.insert(CHAT_INDEX_TABLE, null, values);
            success = (ret >= 0L);
        }

        return success;
    }

    synchronized public boolean clearUnreadCount(String topicID, String myUserID, String otherUserID) {
        boolean successful = true;
        // 参数检查
        if (topicID == null || topicID.isEmpty() || myUserID == null || myUserID.isEmpty() || otherUserID == null || otherUserID.isEmpty()) {
            return false;
        }

        SQLiteDatabase db = getWritableDatabase();
        AppLogger.debug(LOG_TAG, "hashCode:" + db.hashCode());
        ContentValues values = new ContentValues();
        values.put(COL_UNREAD_CNT, 0);

        String whereClause = COL_TOPIC_ID + " = ? and " + COL_MY_USER_ID + " = ? and " + COL_OTHER_USER_ID + " = ? ";
        String[] whereArgs = {topicID, myUserID, otherUserID};
        int count = db.update(CHAT_INDEX_TABLE, values, whereClause, whereArgs);

        if (count <= 0) {
            successful = false;
        }

        return successful;
    }

    synchronized public ArrayList<ChatIndexInfo> queryChatIndexList(String myUserID, String topicID, String otherUserID, int startPos, int count) {
        ArrayList<ChatIndexInfo> chatIndexList = null;
        // 参数检查
        if (myUserID == null || myUserID.isEmpty()) {
            return null;
        }

        StringBuilder whereBuilder = new StringBuilder();
        StringBuilder paramsBuilder = new StringBuilder();

        // 添加必须的条件
        whereBuilder.append(COL_MY_USER_ID)
                .append(" = ? ");
        paramsBuilder.append(myUserID);

        // topicID 存在则作为查询条件
        if (topicID != null && !topicID.isEmpty()) {
            whereBuilder.append(" and ");
            whereBuilder.append(COL_TOPIC_ID)
                    .append(" = ? ");
            paramsBuilder.append("&").append(topicID);
        }

        // otherUserID 存在则作为查询条件
        if (otherUserID != null && !otherUserID.isEmpty()) {
            whereBuilder.append(" and ");
            whereBuilder.append(COL_OTHER_USER_ID)
                    .append(" = ? ");
            paramsBuilder.append("&").append(otherUserID);
        }

        String where = whereBuilder.toString();
        String[] params = paramsBuilder.toString().split("&");

        SQLiteDatabase db = getWritableDatabase();
        String tableName = CHAT_INDEX_TABLE;
        String limit = null;
        if (count > 0 && startPos >= 0) {
            limit = String.valueOf(startPos) + "," + String.valueOf(count);
        }
        Cursor cursor = null;

        try {
            db.beginTransaction();

            if (limit == null) {
                cursor = db.query(tableName, null, where, params, null, null, COL_LAST_MSG_TIME + " desc ");
            }
            else {
                cursor = db.query(tableName, null, where, params, null, null, COL_LAST_MSG_TIME + " desc ", limit);
            }

            if (cursor != null && cursor.moveToFirst()) {
                int colTopicID = cursor.getColumnIndex(COL_TOPIC_ID);
                int colMyUserID = cursor.getColumnIndex(COL_MY_USER_ID);
                int colMyUserIconUrl = cursor.getColumnIndex(COL_MY_USER_ICON_URL);
                int colOtherUserID = cursor.getColumnIndex(COL_OTHER_USER_ID);
                int colOtherUserIconUrl = cursor.getColumnIndex(COL_OTHER_USER_ICON_URL);
                int colUnreadCnt = cursor.getColumnIndex(COL_UNREAD_CNT);
                int colLastMsgTime = cursor.getColumnIndex(COL_LAST_MSG_TIME);
                int colLastChatID = cursor.getColumnIndex(COL_LAST_CHAT_ID);

                chatIndexList = new ArrayList<ChatIndexInfo>();
                do {
                    ChatIndexInfo chatIndexInfo = new ChatIndexInfo();
                    chatIndexInfo.topicID = cursor.getString(colTopicID);
                    chatIndexInfo.myUserID = cursor.getString(colMyUserID);
                    chatIndexInfo.myUserIconUrl = cursor.getString(colMyUserIconUrl);
                    chatIndexInfo.otherUserID = cursor.getString(colOtherUserID);
                    chatIndexInfo.otherUserIconUrl = cursor.getString(colOtherUserIconUrl);
                    chatIndexInfo.unreadCnt = cursor.getInt(colUnreadCnt);
                    chatIndexInfo.lastMsgTime = cursor.getLong(colLastMsgTime);
                    chatIndexInfo.lastChatID = cursor.getString(colLastChatID);

                    chatIndexList.add(chatIndexInfo);
                }
                while (cursor.moveToNext());
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            chatIndexList = null;
        } finally {
            // 释放资源
            if (null != cursor) {
                cursor.close();
            }
            if (db.inTransaction()) {
                db.endTransaction();
            }
            if (db.isOpen()) {
                db.close();
            }
        }

        return chatIndexList;
    }

    /**
     * 删除聊天索引信息
     * @param myUserID 当前用户ID
     * @param topicID 话题ID。为null时，不作为查询条件
     * @param otherUserID 另一个用户ID。为null时，不作为查询条件
     * @return 操作是否成功
     */
    synchronized public boolean deleteChatIndex(String myUserID, String topicID, String otherUserID) {
        boolean success = false;
        // 参数检查
        if (myUserID == null || myUserID.isEmpty()) {
            return success;
        }

        StringBuilder whereBuilder = new StringBuilder();
        StringBuilder paramsBuilder = new StringBuilder();
        whereBuilder.append(COL_MY_USER_ID).append(" = ? ");
        paramsBuilder.append(myUserID);
        if (topicID != null && !topicID.isEmpty()) {
            whereBuilder.append(" and ");
            whereBuilder.append(COL_TOPIC_ID).append(" = ? ");
            paramsBuilder.append("&").append(topicID);
        }
        if (otherUserID != null && !otherUserID.isEmpty()) {
            whereBuilder.append(" and ");
            whereBuilder.append(COL_OTHER_USER_ID).append(" = ? ");
            paramsBuilder.append("&").append(otherUserID);
        }

        String where = whereBuilder.toString();
        String[] params = paramsBuilder.toString().split("&");

        SQLiteDatabase db = getWritableDatabase();
        int count = db.delete(CHAT_INDEX_TABLE, where, params);
        if (count > 0) {
            success = true;
        }

        return success;
    }

}
