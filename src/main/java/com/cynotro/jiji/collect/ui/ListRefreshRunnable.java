/*
 * Main-thread half of a comment change. It sends code 2000 to the activity's handler to refresh
 * the tab badges.
 */
package com.cynotro.jiji.collect.ui;

class ListRefreshRunnable implements Runnable {

    final ListDataListener parent;

    ListRefreshRunnable(ListDataListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.handler.sendEmptyMessage(2000);
    }
}
