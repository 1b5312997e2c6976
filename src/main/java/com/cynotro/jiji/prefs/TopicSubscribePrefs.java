/*
 * Stores a subscription flag for each user and topic in the TopicSubscribe file; set, read and
 * remove all build the key the same way.
 */
package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 保存主题订阅的数据信息
 */
public class TopicSubscribePrefs {

    private static final String prefName = "TopicSubscribe";

    /**
     * Key is userId_topicId, so the flag is kept per user and per topic.
     */
    public static void setSubscribed(Context context, String userId, String topicId, boolean followed) {

        String key = userId + "_" + topicId;
        Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        // The followed argument is what gets stored as the subscribed flag.
        editor.putBoolean(key, followed);
        editor.commit();
    }

    public static boolean isSubscribed(Context context, String userId, String topicId) {

        String key = userId + "_" + topicId;
        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // A missing key reads as false, so clearing and setting false both leave the topic
        // unsubscribed; only clearing removes the entry.
        return settting.getBoolean(key, false);
    }

    public static void clearSubscribed(Context context, String userId, String topicId) {

        String key = userId + "_" + topicId;
        Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }
}
