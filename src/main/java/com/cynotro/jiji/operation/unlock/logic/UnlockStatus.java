package com.cynotro.jiji.operation.unlock.logic;

import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.prefs.OperaUnlockPrefs;

/**
 * Whether the feeds are unlocked. They are, unless the lock was marked needed in
 * OperaUnlockPrefs and not lifted since.
 */
public class UnlockStatus {

    static final int ITEM_TYPE_UNLOCK = 990;
    static final int ITEM_TYPE_NOTICE = 991;

    /**
     * Title of the unlock row; it is no server topic id, so it never clashes with a topic.
     */
    static final String UNLOCK_TOPIC_TITLE = "local_unlock_990";

    public static boolean isUnlocked() {
        return !OperaUnlockPrefs.needsOperaUnlock();
    }

    /**
     * The placeholder row asking the user to unlock.
     */
    public static Topic createUnlockTopic() {
        Topic topic = new Topic();
        topic.title = UNLOCK_TOPIC_TITLE;
        topic.itemType = ITEM_TYPE_UNLOCK;
        topic.isPlaceholder = true;
        return topic;
    }

    static boolean isUnlockItem(Topic topic) {
        return topic.itemType == ITEM_TYPE_UNLOCK || topic.itemType == ITEM_TYPE_NOTICE;
    }
}
