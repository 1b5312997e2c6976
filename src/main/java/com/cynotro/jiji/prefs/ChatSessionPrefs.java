package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.cynotro.common.env.AppEnv;

/**
 * 聊天备注: the remark a user gave the other side of a chat, per topic.
 */
public class ChatSessionPrefs {

    public static final String prefName = "chat_session_pref";
    public static final String TAG = ChatSessionPrefs.class.getSimpleName();

    private static String buildKey(String ownUserId, String topicId, String otherUserId) {
        return ownUserId + "_" + topicId + "_" + otherUserId;
    }

    /**
     * Null when no remark is stored, or when the own user id is null or empty.
     */
    public static String getContent(String ownUserId, String topicId, String otherUserId) {

        if (ownUserId == null || TextUtils.isEmpty(ownUserId)) {
            return null;
        }

        SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settting.getString(buildKey(ownUserId, topicId, otherUserId), null);
    }

    /**
     * An empty or null content removes the remark.
     */
    public static void setContent(String ownUserId, String topicId, String otherUserId, String content) {

        if (ownUserId == null || TextUtils.isEmpty(ownUserId)) {
            return;
        }

        SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = settting.edit();
        String key = buildKey(ownUserId, topicId, otherUserId);
        if (TextUtils.isEmpty(content)) {
            editor.remove(key);
        } else {
            editor.putString(key, content);
        }
        editor.commit();
    }

    public static void clearAll() {

        SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        settting.edit().clear().commit();
    }
}
