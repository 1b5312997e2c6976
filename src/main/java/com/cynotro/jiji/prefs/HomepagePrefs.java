/*
 * Holds three independent homepage filter flags, selectFriend, selectFriendFriend and selectHot,
 * in the HomepageSetting preferences file. Each flag has a setter that saves it and a getter that
 * reads it back.
 */
package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 首页设置
 * 用于确定显示的数据
 */
public class HomepagePrefs {

    private static final String prefName = "HomepageSetting";

    /**
     * commit writes to disk before it returns, so the calling thread waits until the flag is
     * saved.
     */
    public static void setSelectFriend(Context context, boolean selected) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = settting.edit();
        editor.putBoolean("selectFriend", selected);
        editor.commit();
    }

    public static boolean isSelectFriend(Context context) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // The default is true, so before any setter runs, all three flags read as selected.
        return settting.getBoolean("selectFriend", true);
    }

    public static void setSelectFriendFriend(Context context, boolean selected) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = settting.edit();
        editor.putBoolean("selectFriendFriend", selected);
        editor.commit();
    }

    public static boolean isSelectFriendFriend(Context context) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // This uses the same true default as the other two flags.
        return settting.getBoolean("selectFriendFriend", true);
    }

    public static void setSelectHot(Context context, boolean selected) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = settting.edit();
        editor.putBoolean("selectHot", selected);
        editor.commit();
    }

    public static boolean isSelectHot(Context context) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settting.getBoolean("selectHot", true);
    }
}
