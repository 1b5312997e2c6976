package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 保存评论点赞的数据信息
 */
public class CommentPraisePrefs {

    private static final String prefName = "CommentPraise";

    /**
     * Key is userId_commentId, so the flag is kept per user and per comment.
     */
    public static void setPraised(Context context, String userId, String commentId, boolean praised) {

        String key = userId + "_" + commentId;
        Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, praised);
        editor.commit();
    }

    public static boolean isPraised(Context context, String userId, String commentId) {

        String key = userId + "_" + commentId;
        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settting.getBoolean(key, false);
    }
}
