package com.cynotro.common.debug;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught-exception handler: writes the stack trace to the crash directory, shows a toast and
 * then passes the exception on to the handler that was installed before it. It never ends the
 * process itself.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private static final String TAG = "CrashHandler";

    private static CrashHandler instance = null;

    // used by CrashToastThread
    Context context = null;

    private Thread.UncaughtExceptionHandler previousHandler = null;

    private CrashHandler()
    {
    }

    public static synchronized CrashHandler getInstance()
    {
        if (instance == null)
        {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context)
    {
        this.context = context;

        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init keeps the handler found the first time instead of chaining to itself.
        if (current != this)
        {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        try
        {
            if (CrashConfig.ENABLED)
            {
                saveCrashLog(ex);
            }

            // A failure of the toast thread itself gets no second toast.
            if (context != null && !(thread instanceof CrashToastThread))
            {
                CrashToastThread toastThread = new CrashToastThread(this, ex.getMessage());
                toastThread.setDaemon(true);
                toastThread.start();
                // give the toast a moment before the previous handler takes over
                Thread.sleep(2000);
            }
        }
        catch (Throwable t)
        {
            AppLogger.debug(TAG, "handling crash failed : " + t.getMessage());
        }

        if (previousHandler != null)
        {
            previousHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Throwable ex)
    {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();

        String path = CrashConfig.getCrashDir() + "/" + AppLogger.currentFileTime() + ".log";
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(path);
            out.write(writer.toString().getBytes("UTF-8"));
        }
        catch (Exception e)
        {
            AppLogger.debug(TAG, "save crash log failed : " + e.getMessage());
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (Exception e)
                {
                    // ignore
                }
            }
        }
    }
}
