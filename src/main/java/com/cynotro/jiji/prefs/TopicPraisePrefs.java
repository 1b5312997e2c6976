package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 保存主题点赞的数据信息
 */
public class TopicPraisePrefs {

    private static final String prefName = "TopicPraise";

    /**
     * Key is topicId_userId, so the flag is kept per topic and per user.
     */
    public static void setPraised(Context context, String topicId, String userId, boolean praised) {

        String key = topicId + "_" + userId;
        Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, praised);
        editor.commit();
    }

    public static boolean isPraised(Context context, String topicId, String userId) {

        String key = topicId + "_" + userId;
        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settting.getBoolean(key, false);
    }

    /**
     * A removed entry reads back as false, the same as storing false.
     */
    public static void clearPraise(Context context, String topicId, String userId) {

        String key = topicId + "_" + userId;
        Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }
}
