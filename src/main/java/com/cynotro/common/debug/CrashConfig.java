/*
 * Holds the crash-reporting switch, set on here, and a crash directory under the app cache
 * directory, which getCrashDir creates before returning it.
 */
package com.cynotro.common.debug;

import com.cynotro.common.cache.CacheDirs;
import com.cynotro.common.util.FileUtil;

public class CrashConfig
{
    public static final boolean ENABLED = true;

    /**
     * Computed once, when the class loads.
     */
    private static final String CRASH_DIR = CacheDirs.getCacheDir() + "/crash";

    public static String getCrashDir()
    {
        String dir = CRASH_DIR;

        FileUtil.ensureDir(dir);

        return dir;
    }
}
