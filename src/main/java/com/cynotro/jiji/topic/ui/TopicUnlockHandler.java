/*
 * Unlock listener that the adapter attaches to unlock rows of type 990. Its three callbacks have
 * empty bodies, so show, dismiss and click events change nothing in the list.
 */
package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.operation.unlock.ui.UnlockListener;

class TopicUnlockHandler implements UnlockListener {
    final TopicListAdapter adapter;

    TopicUnlockHandler(TopicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onUnlockShow() {}

    @Override
    public void onUnlockDismiss() {}

    @Override
    public void onUnlockClick() {}

}
