/*
 * Shows a crash message as a short toast from its own thread, then logs it and keeps that thread
 * in a message loop so the toast can be handled.
 */
package com.cynotro.common.debug;

import android.os.Looper;
import android.widget.Toast;

import com.cynotro.jiji.commonview.ToastUtil;

class CrashToastThread extends Thread
{
    final CrashHandler crashHandler;

    final String message;

    CrashToastThread(CrashHandler crashHandler,
                     String message)
    {
        this.crashHandler = crashHandler;
        this.message = message;
    }

    @Override
    public void run()
    {
        // Creating a Toast needs a Looper on the calling thread, and a plain Thread has none until
        // prepare runs.
        Looper.prepare();

        String errText = "程序出错啦:" + message;

        ToastUtil.makeText(crashHandler.context, errText, Toast.LENGTH_SHORT).show();

        AppLogger.debug("CrashHandler", "exception :" + message);
        // Blocks in the message loop, so run does not return until this looper is quit.
        Looper.loop();
    }
}
