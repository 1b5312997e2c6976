package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 缓存发现页首页数据
 */
public class DiscoverFirstPagePrefs {

	private static final String prefName = "DiscoverFirstPageCache";
	private static final String keyPrefix = "key_pre";
	private static final String TAG = DiscoverFirstPagePrefs.class.getSimpleName();

	public static void saveFirstPage(
			Context context,
			String userId,
			String content) {

			synchronized (TAG) {
				String key = keyPrefix + "_" + userId;

				Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
				editor.putString(key, content);
				editor.commit();
			}
	}

	/**
	 * Null when nothing is cached for the user.
	 */
	public static String getFirstPage(
			Context context,
			String userId) {

			synchronized (TAG) {
				String key = keyPrefix + "_" + userId;
				SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
				return settting.getString(key, null);
			}
	}
}
