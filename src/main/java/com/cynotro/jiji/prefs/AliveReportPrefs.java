package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 活跃上报时间
 */
public class AliveReportPrefs {

    private static final String prefName = "AliveReport";

    /**
     * 0 when nothing has been reported yet.
     */
    public static long getLatestReportTime(Context context) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settting.getLong("latestReportTime", 0);
    }

    public static void setLatestReportTime(Context context, long time) {

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = settting.edit();
        editor.putLong("latestReportTime", time);
        editor.commit();
    }
}
