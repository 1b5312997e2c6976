/*
 * Holds process-wide static state: the application context, set once at startup and read by other
 * helpers, plus a single start timestamp for measuring elapsed milliseconds.
 */
package com.cynotro.common.env;

import android.app.ActivityManager;
import android.content.Context;

public class AppEnv 
{
	public static final String TAG = "Env";
	private static Context appContext = null;
	private static long startTime = 0;

	public static void setContext(Context context)
	{
		appContext = context;
	}
	
	public static Context getContext()
	{
		return appContext;
	}

	/**
	 * Scans the running processes for this pid and returns null when none matches.
	 */
	public static String getProcessName(Context context) 
	{
		int pid = android.os.Process.myPid();
	    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) 
	    {
	        if (processInfo.pid == pid) 
	        {
	            return processInfo.processName;
	        }
	    }
	    return null;
	}
	
	public static void startTimer()
	{
		startTime = System.currentTimeMillis();
	}
	
	/**
	 * If startTimer was never called, startTime is 0, so this returns milliseconds since the
	 * epoch.
	 */
	public static long getElapsedTime()
	{
		long cur = System.currentTimeMillis();
		return cur - startTime;
	}
}
