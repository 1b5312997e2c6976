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
     * Key is topicId_userId, so the flag is kept per topic and per user.
     */
    public static void setSubscribed(Context context, String topicId, String userId, boolean followed) {

        String key = topicId + "_" + userId;
        Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, followed);
        editor.commit();
    }

    public static boolean isSubscribed(Context context, String topicId, String userId) {

        String key = topicId + "_" + userId;
        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settting.getBoolean(key, false);
    }

    /**
     * A removed entry reads back as false, the same as storing false.
     */
    public static void clearSubscribed(Context context, String topicId, String userId) {

        String key = topicId + "_" + userId;
        Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }
}
