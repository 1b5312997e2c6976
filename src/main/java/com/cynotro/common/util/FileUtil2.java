package com.cynotro.common.util;

import java.io.File;

/**
 * Directory helpers.
 */
public class FileUtil2 {

    /**
     * Creates the directory (and its parents) unless it already exists.
     */
    public static void ensureDir(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        File dir = new File(path);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    public static void makeDirs(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        new File(path).mkdirs();
    }

    public static boolean isDirExists(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return new File(path).isDirectory();
    }
}
