/*
 * Keeps a local SQLite table of topics a user has touched through chat or comments. Each row holds
 * a topic's serialized cache, two source flags and two last-operation times. Saves go through one
 * upsert that merges a chat or comment save into any existing row for the same user and topic.
 * Removal clears only one source's flag when the other source is still set, and otherwise deletes
 * the row. Reads parse the stored JSON back into Topic objects, and the public entry points are
 * synchronized on the single shared instance.
 */
package com.cynotro.jiji.chatdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.prefs.CommentUnreadPrefs;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.TopicJson;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserTopicInfoDatabase extends SQLiteOpenHelper {

    private static final String TAG = UserTopicInfoDatabase.class.getSimpleName();
    /**
     * Volatile so that the double-checked read in getInstance sees a fully constructed helper when
     * another thread publishes it.
     */
    private static volatile UserTopicInfoDatabase instance = null;

    public static UserTopicInfoDatabase getInstance() {
        if (instance == null) {
            // Locks on the TAG string constant. The second null check stops two threads that both
            // passed the first check from each building a helper. The context comes from AppEnv,
            // so callers need no context of their own.
            synchronized (TAG) {
                if (instance == null) {
                    instance = new UserTopicInfoDatabase(AppEnv.getContext());
                }
            }
        }

        return instance;
    }

    private Context context;

    private UserTopicInfoDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The statement uses "if not exists", so this also serves resetTable right after its drop
        // and does nothing if the table is already there.
        db.execSQL(CREATE_TABLE_SQL);

        AppLogger.debug(TAG, "hashCode:" + db.hashCode());
    }

    /**
     * With DATABASE_VERSION fixed at 1 this never runs; raising the version while leaving this
     * empty keeps the old table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void resetTable() {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            // Drops every row for every user, and onCreate then rebuilds an empty table with the
            // same schema.
            db.execSQL("drop table if exists " + TABLE_NAME);
            onCreate(db);
        }
    }

    public synchronized boolean saveChatTopic(String userID, Topic topic, long time) {
        // The time goes in as chatOptTime with 0 for commentOptTime. That 0 never lowers a stored
        // comment time, because upsertTopic keeps the larger of the stored and passed values.
        return upsertTopic(userID, topic, time, 0, TYPE_CHAT);
    }

    public synchronized ArrayList<Topic> getChatTopics(String userID) {
        if (userID == null || userID.isEmpty()) {
            return null;
        }

        // Passing 0, 0 makes queryTopics skip the LIMIT and return every chat topic of the user,
        // highest chatOptTime first. When nothing matches the result is null, not an empty list.
        return queryTopics("userID = ? and fromChat = ? ",
                new String[]{userID, "1"},
                0, 0);
    }

    public synchronized ArrayList<Topic> getChatTopicsPage(String userID, int start, int count) {
        if (userID == null || userID.isEmpty()) {
            return null;
        }

        // start is the row offset and count the page size. For example, start 20 and count 10
        // yield the 21st to 30th rows. A count of 0 or a negative start falls back to returning
        // all rows.
        return queryTopics("userID = ? and fromChat = ? ",
                new String[]{userID, "1"},
                start, count);
    }

    public synchronized Topic getChatTopic(String topicID, String userID) {
        return queryTopic(topicID, userID, TYPE_CHAT);
    }

    /**
     * 根据topicID，在本地最新的聊天记录和评论记录里找，都没有返回null
     */
    public synchronized Topic getTopic(String topicID) {
        //只需要返回缓存字段，不需要查询全部信息
        Topic result = null;

        if (topicID == null || topicID.isEmpty()) {
            return result;
        }

        SQLiteDatabase db = getReadableDatabase();

        String[] columns = new String[]{COLUMN_TOPIC_INFO};

        // Unlike queryTopic, this filters on topicID alone, so a row of any user and either source
        // can match, and only the first returned row is parsed.
        String selection = "topicID = ? ";
        String[] selectionArgs = new String[]{topicID};

        Cursor cursor = null;

        try {
            cursor = db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {

                int index = cursor.getColumnIndex(COLUMN_TOPIC_INFO);
                String value = cursor.getString(index);

                JSONObject jsonObject = new JSONObject(value);
                result = TopicJson.parseTopic(jsonObject);

            }

        } catch (Exception e) {
            // A database or JSON error is swallowed and leaves result null, which callers cannot
            // tell apart from "not found".
            if (cursor != null) {
                cursor.close();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The database is closed after every call, so the next call reopens it through the
            // helper. This is safe from overlap only because every caller holds the instance lock.
            if (db.isOpen()) {
                db.close();
            }

        }

        return result;
    }

    public synchronized boolean removeChatTopic(String topicID, String userID) {
        return removeTopic(userID, topicID, TYPE_CHAT);
    }

    public synchronized boolean saveCommentTopic(String userID, Topic topic, long time) {
        // Mirror of saveChatTopic: the time becomes commentOptTime and chatOptTime is passed as 0,
        // so a stored chat time survives the merge.
        return upsertTopic(userID, topic, 0, time, TYPE_COMMENT);
    }

    public synchronized ArrayList<Topic> getCommentTopics(String userID) {
        if (userID == null || userID.isEmpty()) {
            return null;
        }

        // Comment topics are ordered by chatOptTime as well, because queryTopics always sorts on
        // that column.
        return queryTopics("userID = ? and fromComment = ? ",
                new String[]{userID, "1"},
                0, 0);
    }

    public synchronized Topic getCommentTopic(String topicID, String userID) {
        return queryTopic(topicID, userID, TYPE_COMMENT);
    }

    public synchronized boolean removeCommentTopic(String topicID, String userID) {
        return removeTopic(userID, topicID, TYPE_COMMENT);
    }

    /**
     * type selects which source flag is set. Per call only one of the two times carries a value,
     * and the other is 0 so that the merge keeps whatever is stored.
     */
    private boolean upsertTopic(String userID, Topic topic, long chatOptTime, long commentOptTime, int type) {
        boolean result = false;

        if (userID == null || userID.isEmpty() || topic == null) {
            return result;
        }

        // getCache is read below as the topicInfo value that the queries later parse as JSON, so
        // the cache has to be built before that.
        topic.buildCache();

        SQLiteDatabase db = getWritableDatabase();

        // The topic's title field is used as the topicID value, both for this lookup and for the
        // columns written below.
        String[] selectValues = new String[]{userID, topic.title};

        Cursor cursor = null;

        try {
            cursor = db.query(TABLE_NAME, null, "userID = ? and topicID = ? ", selectValues, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                //从数据库中获取上次操作时间
                int indexChatOptTime = cursor.getColumnIndex(COLUMN_CHAT_OPT_TIME);
                int indexCommentOptTime = cursor.getColumnIndex(COLUMN_COMMENT_OPT_TIME);
                int indexOfFromChat = cursor.getColumnIndex(COLUMN_FROM_CHAT);
                int indexOfFromComment = cursor.getColumnIndex(COLUMN_FROM_COMMENT);

                long chatOptTimeFromDB = cursor.getLong(indexChatOptTime);
                long commentOptTimeFromDB = cursor.getLong(indexCommentOptTime);
                int fromChatFromDB = cursor.getInt(indexOfFromChat);
                int fromCommentFromDB = cursor.getInt(indexOfFromComment);

                // All needed values are read already, so the cursor is closed before writing; the
                // finally block closes it again.
                cursor.close();

                // Worked case: the row has chatOptTime 500 and commentOptTime 0, and
                // saveCommentTopic passes 800. Chat becomes max(500, 0) = 500 and comment becomes
                // max(0, 800) = 800.
                chatOptTime = (chatOptTimeFromDB >= chatOptTime) ? chatOptTimeFromDB : chatOptTime;
                commentOptTime = (commentOptTimeFromDB >= commentOptTime) ? commentOptTimeFromDB : commentOptTime;

                // Flags only accumulate here. A source that was set stays set, and the current
                // type's flag is turned on, so a chat save never clears fromComment.
                int fromChat = (fromChatFromDB > 0 || type == TYPE_CHAT) ? 1 : 0;
                int fromComment = (fromCommentFromDB > 0 || type == TYPE_COMMENT) ? 1 : 0;

                //更新
                ContentValues values = new ContentValues();
                values.put(COLUMN_TOPIC_ID, topic.title);
                values.put(COLUMN_CHAT_OPT_TIME, chatOptTime);
                values.put(COLUMN_COMMENT_OPT_TIME, commentOptTime);
                values.put(COLUMN_FROM_CHAT, fromChat);
                values.put(COLUMN_FROM_COMMENT, fromComment);

                // An empty or null cache leaves the stored topicInfo untouched, so the previous
                // JSON remains readable. The insert branch below puts the cache without this
                // check.
                if (topic.getCache() != null && !topic.getCache().isEmpty()) {
                    values.put(COLUMN_TOPIC_INFO, topic.getCache());
                }

                // The update matches on both topicID and userID.
                int updateRows = db.update(TABLE_NAME,
                        values,
                        "topicID = ? and userID = ? ",
                        new String[]{topic.title, userID});

                result = (updateRows > 0);

                //如果当前有保存评论，将评论消息置为0
                if (result && type == TYPE_COMMENT) {
                    // Runs only after a successful update of an existing row; a first-time insert
                    // of a comment topic does not reach this call.
                    CommentUnreadPrefs.changeCommentUnread(userID, topic.title, Integer.MIN_VALUE);
                }

            } else {
                //插入
                ContentValues values = new ContentValues();
                values.put(COLUMN_TOPIC_ID, topic.title);
                values.put(COLUMN_USER_ID, userID);

                values.put(COLUMN_TOPIC_INFO, topic.getCache());
                // Times are put as strings here, while the update branch puts longs into the same
                // text columns. getLong reads either form back through SQLite's numeric
                // conversion.
                values.put(COLUMN_CHAT_OPT_TIME, String.valueOf(chatOptTime));
                values.put(COLUMN_COMMENT_OPT_TIME, String.valueOf(commentOptTime));

                values.put(COLUMN_FROM_CHAT, type == TYPE_CHAT ? 1 : 0);
                values.put(COLUMN_FROM_COMMENT, type == TYPE_COMMENT ? 1 : 0);

                long insertRowId = db.insert(TABLE_NAME, null, values);

                // SQLiteDatabase.insert returns -1 on failure, so any non-negative row id counts
                // as success.
                result = (insertRowId >= 0);

            }

        } catch (Exception e) {
            // A failed query, update or insert reports false; the row may be left unchanged.
            result = false;
            if (cursor != null) {
                cursor.close();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.close();
            }
        }

        return result;
    }

    private Topic queryTopic(String topicID, String userID, int type) {
        Topic result = null;

        if (topicID == null || topicID.isEmpty() || userID == null || userID.isEmpty()) {
            return result;
        }

        // Any type other than the two constants returns null without opening the database.
        if (type != TYPE_CHAT && type != TYPE_COMMENT) {
            return result;
        }

        SQLiteDatabase db = getReadableDatabase();

        String[] columns = new String[]{COLUMN_TOPIC_INFO};

        String selection = "";
        String[] selectionArgs = new String[]{};

        if (type == TYPE_CHAT) {

            selection += "topicID = ? and userID = ? and fromChat = ? ";
            selectionArgs = new String[]{topicID, userID, "1"};

        } else if (type == TYPE_COMMENT) {

            selection += "topicID = ? and userID = ? and fromComment = ? ";
            selectionArgs = new String[]{topicID, userID, "1"};

        }

        Cursor cursor = null;

        try {
            // Only rows whose flag for the requested source is 1 match. A topic saved only from
            // comments is therefore invisible to getChatTopic.
            cursor = db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {

                int index = cursor.getColumnIndex(COLUMN_TOPIC_INFO);
                String value = cursor.getString(index);

                JSONObject jsonObject = new JSONObject(value);
                result = TopicJson.parseTopic(jsonObject);

            }

        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.close();
            }

        }

        return result;
    }

    /**
     * Sorts on chatOptTime descending. Paging uses SQLite's "offset , count" LIMIT form only when
     * start is at least 0 and count is positive.
     */
    private ArrayList<Topic> queryTopics(String selection, String[] selectionArgs, int start,
                                         int count) {
        ArrayList<Topic> result = null;

        Cursor cursor = null;

        SQLiteDatabase db = getReadableDatabase();
        AppLogger.debug(TAG, "hashCode:" + db.hashCode());

        String[] columns = new String[]{COLUMN_TOPIC_INFO};

        try {
            if (start >= 0 && count > 0) {
                cursor = db.query(TABLE_NAME, columns, selection, selectionArgs, null, null,
                        COLUMN_CHAT_OPT_TIME + " desc ",
                        String.valueOf(start) + " , " + String.valueOf(count));
            } else {
                cursor = db.query(TABLE_NAME, columns, selection, selectionArgs, null, null,
                        COLUMN_CHAT_OPT_TIME + " desc ");
            }

            // No matching rows leaves result null rather than an empty list.
            if (cursor != null && cursor.moveToFirst()) {

                int index = cursor.getColumnIndex(COLUMN_TOPIC_INFO);
                result = new ArrayList<Topic>();

                do {
                    String value = cursor.getString(index);

                    // One row with unparsable JSON throws into the catch below, which discards the
                    // whole list and returns null.
                    JSONObject jsonObject = new JSONObject(value);
                    Topic topic = TopicJson.parseTopic(jsonObject);
                    result.add(topic);

                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            result = null;
            if (cursor != null) {
                cursor.close();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.close();
            }

        }

        return result;
    }

    /**
     * 若该记录同时来自另一来源，只清除当前来源的标记和操作时间，否则删除整条记录
     */
    private boolean removeTopic(String userID, String topicID, int type) {
        // Stays false when the type is unknown, when no row has this source's flag set, or on any
        // exception, which the empty catch swallows.
        boolean result = false;

        SQLiteDatabase db = getWritableDatabase();

        String[] selectValues;

        String selectString = "";

        String[] columns = new String[]{COLUMN_CHAT_OPT_TIME, COLUMN_COMMENT_OPT_TIME,
                COLUMN_FROM_CHAT, COLUMN_FROM_COMMENT};

        Cursor cursor = null;

        try {
            switch (type) {
                case TYPE_CHAT:
                    selectString = "topicID = ? and userID = ? and fromChat = ? ";
                    selectValues = new String[]{topicID, userID, "1"};
                    break;

                case TYPE_COMMENT:
                    selectString = "topicID = ? and userID = ? and fromComment = ? ";
                    selectValues = new String[]{topicID, userID, "1"};
                    break;

                default:
                    return result;
            }

            // Matching on the flag means removing a source the row never had finds nothing and
            // returns false.
            cursor = db.query(TABLE_NAME, columns, selectString, selectValues, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                int indexOfChatOptTime = cursor.getColumnIndex(COLUMN_CHAT_OPT_TIME);
                int indexOfCommentOptTime = cursor.getColumnIndex(COLUMN_COMMENT_OPT_TIME);

                int indexOfFromChat = cursor.getColumnIndex(COLUMN_FROM_CHAT);
                int indexOfFromComment = cursor.getColumnIndex(COLUMN_FROM_COMMENT);

                long chatOptTime = cursor.getLong(indexOfChatOptTime);
                long commentOptTime = cursor.getLong(indexOfCommentOptTime);

                int fromChat = cursor.getInt(indexOfFromChat);
                int fromComment = cursor.getInt(indexOfFromComment);

                //另一来源仍有标记时只清除当前来源，否则直接删除这一行数据
                if ((type == TYPE_CHAT && fromComment == 1) ||
                        (type == TYPE_COMMENT && fromChat == 1)) {

                    // Worked case: a row with fromChat 1 and fromComment 1 gets removeChatTopic.
                    // The update sets chatOptTime and fromChat to 0 and keeps the row for comment
                    // queries. The same selection still matches because it is evaluated before the
                    // flag changes.
                    ContentValues values = new ContentValues();
                    if (type == TYPE_CHAT) {
                        values.put(COLUMN_CHAT_OPT_TIME, 0);
                        values.put(COLUMN_FROM_CHAT, 0);
                    } else if (type == TYPE_COMMENT) {
                        values.put(COLUMN_COMMENT_OPT_TIME, 0);
                        values.put(COLUMN_FROM_COMMENT, 0);
                    }

                    int updateRows = db.update(TABLE_NAME, values, selectString, selectValues);
                    result = (updateRows > 0);

                } else {

                    // The cursor is released before the delete, and the finally block closes it
                    // again.
                    cursor.close();
                    int deleteRows = db.delete(TABLE_NAME, selectString, selectValues);

                    result = (deleteRows > 0);

                }
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.close();
            }
        }

        return result;
    }

    public synchronized boolean deleteTopic(String topicID) {
        SQLiteDatabase db = getWritableDatabase();

        // Deletes the rows for this topicID across all users and both sources. It returns true if
        // at least one row went, and it leaves the database open.
        int deleteRows = db.delete(TABLE_NAME, "topicID = ? ", new String[]{topicID});

        return deleteRows > 0;
    }

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "UserTopicInfoDataBase";

    private static final String TABLE_NAME = "TopicTable";

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_TOPIC_ID = "topicID";
    private static final String COLUMN_USER_ID = "userID";
    private static final String COLUMN_TOPIC_INFO = "topicInfo";
    private static final String COLUMN_CHAT_OPT_TIME = "chatOptTime";
    private static final String COLUMN_COMMENT_OPT_TIME = "commentOptTime";
    private static final String COLUMN_FROM_CHAT = "fromChat";
    private static final String COLUMN_FROM_COMMENT = "fromComment";

    /**
     * Nothing here makes userID and topicID unique, so one row per pair holds only because
     * upsertTopic looks up the pair before inserting. Times are text columns, and the flags are
     * integers holding 0 or 1.
     */
    private static final String CREATE_TABLE_SQL = "create table if not exists " +
            TABLE_NAME +
            " ( " +
            COLUMN_ID +
            " integer primary key autoincrement, " +
            COLUMN_TOPIC_ID + " text, " +
            COLUMN_USER_ID + " text, " +
            COLUMN_TOPIC_INFO + " text, " +
            COLUMN_CHAT_OPT_TIME + " text, " +
            COLUMN_COMMENT_OPT_TIME + " text, " +
            COLUMN_FROM_CHAT + " integer, " +
            COLUMN_FROM_COMMENT + " integer" +
            " ) ";

    /**
     * Tells the shared private helpers which flag and time column a call reads or clears; any
     * other value makes them return early.
     */
    private static final int TYPE_CHAT = 0;
    private static final int TYPE_COMMENT = 1;
}
