package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.cynotro.common.env.AppEnv;

/**
 * 话题内的屏蔽标记: whether userA has banned userB from chatting in a topic. Key is
 * topicId_userA_userB, so the flag has a direction.
 */
public class TopicUserFlags {

    private static final String TAG = TopicUserFlags.class.getSimpleName();

    public static boolean getTopicUserFlag(String topicId, String userA, String userB) {

        SharedPreferences prefs = AppEnv.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return prefs.getBoolean(topicId + "_" + userA + "_" + userB, false);
    }

    /**
     * Storing false removes the entry, which reads back the same.
     */
    public static void setTopicUserFlag(String topicId, String userA, String userB, boolean flag) {

        SharedPreferences prefs = AppEnv.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        String key = topicId + "_" + userA + "_" + userB;
        if (flag) {
            editor.putBoolean(key, true);
        } else {
            editor.remove(key);
        }
        editor.commit();
    }

    public static void clearAll() {

        SharedPreferences prefs = AppEnv.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
    }
}
