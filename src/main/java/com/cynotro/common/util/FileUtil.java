/*
 * Small file-system helpers that treat a null or empty path as nothing to do: they log a file's
 * size, create directories and test whether a path is a directory.
 */
package com.cynotro.common.util;

import com.cynotro.common.debug.AppLogger;

import java.io.File;

public class FileUtil {
    public final static String TAG = FileUtil.class.getSimpleName();

    public static void logFileSize(String path) {
        if (path == null || path.isEmpty()) {
            AppLogger.debug(TAG, "File " + path + " is not exist");
            return;
        }

        File file = new File(path);
        if (file == null || !file.exists()) {
            AppLogger.debug(TAG, "File " + path + " is not exist");
            return;
        }

        long length = file.length();
        // Integer division drops the remainder: 1500 bytes logs as 1KB, and anything under 1024
        // bytes as 0KB.
        AppLogger.debug(TAG, "File " + path + "| size :" + length / 1024 + "KB");
    }

    /**
     * Creates the directory (and its parents) unless it already exists.
     */
    public static void ensureDir(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        File dir = new File(path);
        // An existing regular file at path also fails isDirectory; mkdirs then leaves it alone and
        // returns false, which is discarded.
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    public static void makeDirs(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        // Calls mkdirs even when the directory exists; mkdirs just returns false then.
        new File(path).mkdirs();
    }

    public static boolean isDirExists(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return new File(path).isDirectory();
    }
}
