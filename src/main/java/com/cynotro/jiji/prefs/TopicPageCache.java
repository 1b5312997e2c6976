/*
 * Caches topic detail pages as strings in the TopicPageCache file, keyed by the topic id and page
 * id joined with an underscore, e.g. topic 5 page 3 gives 5_3. loadPage returns null for a page
 * that was never saved.
 */
package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 缓存主题详情页面
 */
public class TopicPageCache {

    private static final String prefName = "TopicPageCache";
    private static final String TAG = TopicPageCache.class.getSimpleName();

    public static void savePage(
            Context context,
            String topicId,
            String pageId,
            String content) {

            // Saves and loads both lock this class's TAG, so they run one at a time.
            synchronized (TAG) {
                String key = topicId + "_" + pageId;
                Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
                editor.putString(key, content);
                editor.commit();
            }
    }

    public static String loadPage(
            Context context,
            String topicId,
            String pageId) {

            synchronized (TAG) {
                String key = topicId + "_" + pageId;
                SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                return settting.getString(key, null);
            }
    }
}
