/*
 * Caches the first page of a subject's detail as a string, keyed by key_pre_ plus the subject id
 * (sid 7 gives key_pre_7), and returns null when nothing was saved. It writes to the same
 * preferences file as SubjectPageCache, whose keys take the form sid_pid.
 */
package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 缓存详情首页数据
 */
public class SubjectFirstPageCache {

	private static final String prefName = "SubjectDetailFirstPageCachePrefernce";
    private static final String keyPrefix = "key_pre";
	private static final String TAG = SubjectFirstPageCache.class.getSimpleName();

	public static void saveFirstPage(
			Context context,
			String sid,
			String content) {

			// Locking this class's TAG string makes saves and loads through this class run one at
			// a time.
			synchronized (TAG) {
				String key = keyPrefix + "_" + sid;

                Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
                editor.putString(key, content);
                editor.commit();
			}
    }

    public static String loadFirstPage(
			Context context,
			String sid) {

			synchronized (TAG) {
				String key = keyPrefix + "_" + sid;
				SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
				return settting.getString(key, null);
			}
    }
}
