/*
 * Runs on the main thread and sends code 2000 to the activity's handler. ActivityMessageHandler
 * maps that code to updateTabBadges.
 */
package com.cynotro.jiji.collect.ui;

class ChatRefreshRunnable implements Runnable {

    final ChatMessageListener parent;

    ChatRefreshRunnable(ChatMessageListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.handler.sendEmptyMessage(2000);
    }
}
