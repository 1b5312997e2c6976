/*
 * Keeps one topic draft, its content plus four style fields, in the TopicInfoPreference file.
 * saveTopicInfo overwrites it, loadTopicInfo rebuilds a fresh Topic from it, and clearTopicInfo
 * empties it. There is only one slot, so each save replaces the previous topic.
 */
package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.cynotro.jiji.model.Topic;

/**
 * 缓存主题基本信息
 */
public class TopicInfoPrefs {

    private static final String prefName = "TopicInfoPreference";

    public static void saveTopicInfo(Context context, Topic topic) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = settting.edit();
        // topic and topic.style are used directly, so both must be non-null.
        editor.putString("content", topic.content);
        editor.putString("layout", topic.style.layout);
        editor.putString("typeface", topic.style.typeface);
        editor.putInt("selectBkgImageIdx", topic.style.selectBkgImageIdx);
        editor.putInt("bkgImageMode", topic.style.bkgImageMode);
        editor.commit();
    }

    public static Topic loadTopicInfo(Context context) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Topic topic = new Topic();
        topic.content = settting.getString("content", null);
        topic.style.layout = settting.getString("layout", null);
        topic.style.typeface = settting.getString("typeface", null);
        // With nothing saved, the text fields come back null, the image index -1 and the mode 0,
        // so load never returns null.
        topic.style.selectBkgImageIdx = settting.getInt("selectBkgImageIdx", -1);
        topic.style.bkgImageMode = settting.getInt("bkgImageMode", 0);

        return topic;
    }

    public static void clearTopicInfo(Context context) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // clear removes every key in the file, which here means the whole saved topic.
        settting.edit().clear().commit();
    }
}
