/*
 * Stores for each user and topic whether the topic was removed, in the TopicRemove file, with set,
 * read and remove calls that build the same key.
 */
package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 保存动态移除的标记
 */
public class TopicRemovePrefs {

    private static final String prefName = "TopicRemove";

    /**
     * Key is userId_topicId. The stored flag is the removed argument.
     */
    public static void setRemoved(Context context, String userId, String topicId, boolean removed) {

        String key = userId + "_" + topicId;
        Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, removed);
        // commit saves synchronously, so the flag is on disk before the method returns.
        editor.commit();
    }

    public static boolean isRemoved(Context context, String userId, String topicId) {

        String key = userId + "_" + topicId;
        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Missing keys read as false, so a topic never marked and one cleared with clearRemoved
        // both count as not removed.
        return settting.getBoolean(key, false);
    }

    public static void clearRemoved(Context context, String userId, String topicId) {

        String key = userId + "_" + topicId;
        Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }
}
