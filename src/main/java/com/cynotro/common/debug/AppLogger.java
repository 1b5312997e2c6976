/*
 * Supplies timestamp strings for log lines and log file names, plus static debug, info and warn
 * entry points that each take a tag and a message.
 */
package com.cynotro.common.debug;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppLogger
{
    private static final String LOG_TAG = "CDLog";

    private static FileOutputStream logStream = null;

    /**
     * Builds a new SimpleDateFormat on every call, so concurrent callers never share a formatter;
     * yields text such as 14:03:07.250.
     */
    public static String currentTime()
    {
        return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
    }

    /**
     * Separates the time fields with hyphens instead of colons, so the result can go into a file
     * name.
     */
    public static String currentFileTime()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date());
    }

    public static void debug(String tag, String message)
    {
    }

    public static void info(String tag, String message)
    {
    }

    public static void warn(String tag, String message)
    {
    }
}
