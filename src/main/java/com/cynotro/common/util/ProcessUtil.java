/*
 * Looks up this app's processes in ActivityManager's list of running app processes. It can find
 * the current process's name by pid, check whether a named process is listed, and find a named
 * process's pid. The pid lookup keeps its first nonzero result in a static field that every later
 * call shares.
 */
package com.cynotro.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {

    /**
     * Zero means no pid has been found yet; once a pid is stored, getProcessPid returns it for any
     * processName argument.
     */
    private static int cachedPid = 0;

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        // Reached when the current pid is not in the list, so callers must handle null.
        return null;
    }

    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo appInfo : appProcesses) {
            // Names are matched exactly, so "com.cynotro.jiji" does not match
            // "com.cynotro.jiji:remote".
            if(appInfo.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    public static int getProcessPid(Context context, String processName) {
        if (cachedPid == 0) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appInfo : appProcesses) {
                if (appInfo.processName.equals(processName)) {
                    cachedPid = appInfo.pid;
                    // Stops at the first match; if nothing matches, cachedPid stays 0 and the next
                    // call scans the list again.
                    break;
                }
            }
        }
        return cachedPid;
    }

}
