/*
 * Keeps, for the whole process, the notification payloads carried by the intent that launched the
 * loading screen, so later screens can pick them up after startup. saveIntent reads the chat,
 * comment, topic and operation extras into fields and logs a notification click for each one
 * present. The getters return the held payloads, and each clear method drops one and leaves the
 * others until they are cleared or the next save. Every accessor is synchronized on the single
 * instance, so reads and clears never interleave with a save.
 */
package com.cynotro.jiji.loading.cache;

import android.content.Intent;

import com.cynotro.jiji.model.ChatMessage;
import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.model.OperationInfo;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.statistics.EventTracker;

public class LoadingIntentHolder
{
    /**
     * Extra names that saveIntent reads; a payload put under any other key is not picked up.
     */
    public static final String CHAT_KEY = "intent_chat";
    public static final String COMMENT_KEY = "intent_comment";
    public static final String TOPIC_KEY = "intent_topic";
    public static final String OPERATION_KEY = "intent_operation";

    private static final String TAG = LoadingIntentHolder.class.getSimpleName();
    /**
     * Volatile so that the double-checked lazy init in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile LoadingIntentHolder instance = null;

    private ChatMessage chat;   // 单聊
    private CommentItem comment; // 通知消息
    private Topic topic;        // 话题详情
    private OperationInfo operation;   // 运营信息


    private LoadingIntentHolder()
    {

    }

    public static LoadingIntentHolder getInstance()
    {
        if (null == instance)
        {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (TAG)
            {
                if (null == instance)
                {
                    instance = new LoadingIntentHolder();
                }
            }
        }

        return instance;
    }


    public synchronized void saveIntent(Intent intent)
    {
        // Every field is overwritten on each save, so an intent without a given extra clears
        // whatever was held for it before.
        topic = (Topic)intent.getSerializableExtra(TOPIC_KEY);
        chat = (ChatMessage)intent.getSerializableExtra(CHAT_KEY);
        comment = (CommentItem)intent.getSerializableExtra(COMMENT_KEY);
        operation = (OperationInfo)intent.getSerializableExtra(OPERATION_KEY);

        // One event is logged per present payload, in the order chat 0, comment 1, topic 2,
        // operation 3; an intent with chat and topic logs 0 and then 2.
        if (null != chat || null != comment || null != topic || null != operation)
        {
            if (null != chat)
            {
                EventTracker.trackNotificationClick(0);
            }

            if (null != comment)
            {
                EventTracker.trackNotificationClick(1);
            }

            if (null != topic)
            {
                EventTracker.trackNotificationClick(2);
            }

            if (null != operation)
            {
                EventTracker.trackNotificationClick(3);
            }
        }
    }

    public synchronized Topic getTopic()
    {
        return topic;
    }

    public synchronized void clearTopic()
    {
        topic = null;
    }


    public synchronized ChatMessage getChat()
    {
        return chat;
    }

    public synchronized void clearChat()
    {
        chat = null;
    }

    public synchronized CommentItem getComment()
    {
        return comment;
    }

    public synchronized void clearComment()
    {
        comment = null;
    }


    public synchronized OperationInfo getOperation()
    {
        return operation;
    }

    public synchronized void clearOperation()
    {
        operation = null;
    }
}
