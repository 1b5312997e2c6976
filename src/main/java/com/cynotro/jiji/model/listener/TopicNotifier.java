/*
 * Process-wide broadcaster of topic events. Callers register TopicListener objects with
 * addListener, and each notify method calls the matching callback on every registered listener in
 * registration order. notifyTopicChanged also passes the change to TopicChangeHandler with the app
 * context before any listener runs.
 */
package com.cynotro.jiji.model.listener;

import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.posttopic.image.TopicChangeHandler;

import java.util.ArrayList;

public class TopicNotifier {

    private static final String TAG = TopicNotifier.class.getSimpleName();

    private static volatile TopicNotifier instance = null;

    /**
     * Callbacks called by the three notify methods, one per event kind; the int flag is passed
     * through unchanged.
     */
    public static interface TopicListener {

        public static final int CHANGE_ADDED = 0;
        public static final int CHANGE_UPDATED = 1;
        public static final int CHANGE_REMOVED = 2;

        public static final int FLAG_0 = 0;
        public static final int FLAG_1 = 1;
        public static final int FLAG_2 = 2;
        public static final int FLAG_3 = 3;
        public static final int FLAG_4 = 4;
        public static final int FLAG_5 = 5;
        public static final int FLAG_6 = 6;
        public static final int FLAG_7 = 7;

        public void onTopicChanged(int flag, Topic topic);

        public void onTopicRemoved(Topic topic);

        public void onTopicFieldChanged(int flag, Topic topic);
    }

    /**
     * Keeps registration order, which is also the order in which listeners are notified.
     */
    private ArrayList<TopicListener> listeners = new ArrayList<TopicNotifier.TopicListener>();

    private TopicNotifier() {

    }

    /**
     * Creates the single instance lazily with double-checked locking; the volatile field makes a
     * fully built instance visible to threads that skip the lock.
     */
    public static TopicNotifier getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new TopicNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Ignores null and any listener already registered, compared by identity, so each listener is
     * called once per event however often it is added.
     */
    public void addListener(TopicListener listener) {
        if (listener != null) {
            for (TopicListener topicListener : listeners) {
                if (topicListener == listener)
                    return;
            }

            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never registered does nothing.
     */
    public void removeListener(TopicListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners must not add or remove listeners inside any callback, because the for-each
     * iterator over the list would then throw ConcurrentModificationException.
     */
    public void notifyTopicFieldChanged(int flag, Topic topic) {
        for (TopicListener listener : listeners) {
            listener.onTopicFieldChanged(flag, topic);
        }
    }

    /**
     * TopicChangeHandler gets the same flag and topic before any listener is told.
     */
    public void notifyTopicChanged(int flag, Topic topic) {
        TopicChangeHandler.handleChange(AppEnv.getContext(), flag, topic);

        for (TopicListener listener : listeners) {
            listener.onTopicChanged(flag, topic);
        }
    }

    public void notifyTopicRemoved(Topic topic) {
        for (TopicListener listener : listeners) {
            listener.onTopicRemoved(topic);
        }
    }
}
