package com.cynotro.jiji.operation.unlock.logic;

import com.cynotro.jiji.model.Topic;

import java.util.ArrayList;

public class UnlockHelper {

    /**
     * Returns a new list for the current unlock state: once unlocked, no unlock row is left;
     * while locked, only the first one stays. A null list gives an empty one.
     */
    public static ArrayList<Topic> applyUnlock(ArrayList<Topic> items) {
        ArrayList<Topic> result = new ArrayList<Topic>();
        if (items == null) {
            return result;
        }

        boolean unlocked = UnlockStatus.isUnlocked();
        boolean hasUnlockItem = false;
        for (Topic topic : items) {
            if (UnlockStatus.isUnlockItem(topic)) {
                if (unlocked || hasUnlockItem) {
                    continue;
                }
                hasUnlockItem = true;
            }
            result.add(topic);
        }

        return result;
    }
}
