/*
 * Caches each page of a subject's detail as a string, keyed by the subject id and page id joined
 * with an underscore (sid 7 and pid 2 give 7_2). loadPage returns null for a page that was never
 * saved. It shares its preferences file with SubjectFirstPageCache, whose keys start with
 * key_pre_.
 */
package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 缓存详情界面的分页数据
 */
public class SubjectPageCache {

    private static final String prefName = "SubjectDetailFirstPageCachePrefernce";
    private static final String TAG = SubjectPageCache.class.getSimpleName();

    public static void savePage(
            Context context,
            String sid,
            String pid,
            String content) {

            // The lock is this class's own TAG, so it orders the calls made here but not those
            // that SubjectFirstPageCache makes on the same file.
            synchronized (TAG) {
                String key = sid + "_" + pid;
                Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
                editor.putString(key, content);
                editor.commit();
            }
    }

    public static String loadPage(
            Context context,
            String sid,
            String pid) {

            synchronized (TAG) {
                String key = sid + "_" + pid;
                SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                return settting.getString(key, null);
            }
    }
}
