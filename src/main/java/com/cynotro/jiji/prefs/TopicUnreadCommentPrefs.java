/*
 * Stores an unread flag for each user and comment in the TopicUnreadComment file. The keys use the
 * comment id rather than a topic id.
 */
package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 保存主题未读评论的数据信息
 */
public class TopicUnreadCommentPrefs {

    private static final String prefName = "TopicUnreadComment";

    /**
     * Key is userId_commentId, so the flag is kept per user and per comment.
     */
    public static void setUnreadComment(Context context, String userId, String commentId, boolean hasUnread) {

        String key = userId + "_" + commentId;
        Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, hasUnread);
        // commit saves synchronously, so the flag is on disk before the method returns.
        editor.commit();
    }

    public static boolean hasUnreadComment(Context context, String userId, String commentId) {

        String key = userId + "_" + commentId;
        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // A missing key reads as false, so a comment that was never flagged counts as read;
        // clearUnreadComment returns a comment to that state and removes its entry.
        return settting.getBoolean(key, false);
    }

    public static void clearUnreadComment(Context context, String userId, String commentId) {

        String key = userId + "_" + commentId;
        Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }
}
