package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.cynotro.common.env.AppEnv;

/**
 * 投票记录: the item a user voted for in a topic.
 */
public class VotePrefs {

    public static final String prefName = "vote_pref";
    public static final String TAG = VotePrefs.class.getSimpleName();

    /**
     * Null when the user has not voted in the topic (or the userId is null or empty).
     */
    public static String getVote(String userId, String topicId) {

        if (userId == null || TextUtils.isEmpty(userId)) {
            return null;
        }

        SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settting.getString(userId + "_" + topicId, null);
    }

    public static void setVote(String userId, String topicId, String itemText) {

        if (userId == null || TextUtils.isEmpty(userId)) {
            return;
        }

        SharedPreferences settting = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = settting.edit();
        editor.putString(userId + "_" + topicId, itemText);
        editor.commit();
    }
}
