/*
 * Holds the file-logging switch, set off here, and a log directory under the app cache directory,
 * which getLogDir creates before returning it.
 */
package com.cynotro.common.debug;

import com.cynotro.common.cache.CacheDirs;
import com.cynotro.common.util.FileUtil;

public class LogConfig
{
    public static final boolean ENABLED = false;

    private static final String LOG_DIR = CacheDirs.getCacheDir() + "/log";

    public static String getLogDir()
    {
        String dir = LOG_DIR;

        FileUtil.ensureDir(dir);

        return dir;
    }
}
