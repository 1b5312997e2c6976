/*
 * Reports an alive event roughly once a day. A Handler re-posts AliveTask, which calls
 * reportIfDue. The last report time is kept in AliveReportPrefs, so the interval survives
 * restarts.
 */
package com.cynotro.jiji.report;

import android.os.Handler;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.AppInfo;
import com.cynotro.jiji.prefs.AliveReportPrefs;
import com.cynotro.jiji.statistics.EventTracker;

/**
 * 活跃用户上报
 */
public class AliveReporter {
    // 活跃上报间隔
    private final static long DAY_MILLIS = 24*60*60*1000L;

    // 上报检查触发器
    private Handler handler = null;
    private Runnable aliveTask = null;

    private static volatile AliveReporter instance = null;
    private AliveReporter() {
        // new Handler() binds to the calling thread's Looper, so the first getInstance call needs
        // a thread that has one, and every check runs there.
        handler = new Handler();
        aliveTask = new AliveTask(this);

        // 启动5秒后首次检查
        handler.postDelayed(aliveTask, 5*1000);
    }

    public static AliveReporter getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new AliveReporter();
                }
            }
        }

        return instance;
    }

    /**
     * 检查是否到上报时间，如果是则上报并设置下次触发周期
     */
    final void reportIfDue() {
        long curTime = System.currentTimeMillis();
        long lastTime = AliveReportPrefs.getLatestReportTime(AppEnv.getContext());
        long dueTime = DAY_MILLIS, delTime = 0;

        // Example: 20 hours after the last report, delTime is 72,000,000, so the next check is
        // posted 86,400,000 - 72,000,000 ms, which is 4 hours, later.
        if ((delTime = Math.abs(curTime - lastTime)) >= DAY_MILLIS) {
            // 上报、设置上报时间、设置触发器下次触发时间
            EventTracker.trackAliveReport(AppInfo.getVersionName(AppEnv.getContext()));
            AppLogger.debug(TAG, "alive report");
            AliveReportPrefs.setLatestReportTime(AppEnv.getContext(), curTime);
            handler.postDelayed(aliveTask, dueTime);
        }
        else {
            // 设置触发器下次触发时间
            dueTime = DAY_MILLIS - delTime;
            handler.postDelayed(aliveTask, dueTime);
        }
    }


    private final static String TAG = AliveReporter.class.getSimpleName();
}
