/*
 * Builds the chat summary list for a user and topic on a worker thread. The handler then delivers
 * the result to the LoadCallback on the thread that constructed the loader, where LoadHandler
 * reads the summaries field.
 */
package com.cynotro.jiji.topic.api;

import android.os.Handler;

import com.cynotro.jiji.model.ChatIndexInfo;

import java.util.ArrayList;

/**
 * Runs buildChatSummaryList off the calling thread and hands the result back through a handler.
 */
final class LoadThread extends Thread
{
    final TopicSummaryLoader.LoadCallback callback;
    final String userId;
    final String topicKey;
    ArrayList<ChatIndexInfo> summaries;
    Handler handler;

    LoadThread(TopicSummaryLoader.LoadCallback callback, String userId, String topicKey)
    {
        this.callback = callback;
        this.userId = userId;
        this.topicKey = topicKey;

        // The handler is created here rather than in run, so it binds to the constructing thread's
        // Looper, which must exist.
        handler = new LoadHandler(this);
    }

    @Override
    public void run()
    {
        summaries = TopicSummaryLoader.buildChatSummaryList(userId, topicKey);
        handler.sendEmptyMessage(0);
    }
}
