package com.cynotro.common.util;

import com.cynotro.common.debug.AppLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runs a shell command.
 */
public class ShellUtil {
    private static final String TAG = ShellUtil.class.getSimpleName();

    /**
     * Runs the command and waits for it. Returns its exit code, or -1 when it could not run.
     */
    public static int runCommand(String[] args) {
        if (args == null || args.length == 0) {
            return -1;
        }
        Process process = null;
        try {
            process = new ProcessBuilder(args).redirectErrorStream(true).start();
            // drain the output so the command cannot block on a full pipe
            drain(process.getInputStream());
            drain(process.getErrorStream());
            return process.waitFor();
        } catch (IOException e) {
            AppLogger.debug(TAG, "runCommand failed : " + e.getMessage());
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static void drain(InputStream in) throws IOException {
        byte[] buffer = new byte[1024];
        while (in.read(buffer) != -1) {
            // discard
        }
        in.close();
    }
}
