package com.cynotro.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {

    private static int cachedPid = 0;

    /**
     * Returns null when no running process has this pid (or the list is unavailable).
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for(ActivityManager.RunningAppProcessInfo appInfo : appProcesses) {
            if(processName != null && processName.equals(appInfo.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first matching pid is cached for good, and later calls return it whatever name is
     * passed. 0 means no match yet, so the lookup repeats.
     */
    public static int getProcessPid(Context context, String processName) {
        if (cachedPid == 0) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return cachedPid;
            }
            for (ActivityManager.RunningAppProcessInfo appInfo : appProcesses) {
                if (processName != null && processName.equals(appInfo.processName)) {
                    cachedPid = appInfo.pid;
                    break;
                }
            }
        }
        return cachedPid;
    }

}
