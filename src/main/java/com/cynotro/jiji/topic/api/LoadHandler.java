package com.cynotro.jiji.topic.api;

import android.os.Handler;
import android.os.Message;

class LoadHandler extends Handler
{
    final LoadThread loader;

    LoadHandler(LoadThread loadThread)
    {
        loader = loadThread;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Runs on the creating thread's Looper. summaries may be null.
        loader.callback.onLoaded(loader.summaries);
    }
}
