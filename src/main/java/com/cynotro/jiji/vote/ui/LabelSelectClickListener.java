/*
 * Handles a tap on one drawing item by asking the labels' listener whether to accept it.
 */
package com.cynotro.jiji.vote.ui;

import android.view.View;

import com.cynotro.jiji.model.DrawingItem;

class LabelSelectClickListener implements View.OnClickListener {
    final VoteItemLabels labels;
    final DrawingItem item;

    LabelSelectClickListener(VoteItemLabels labels, DrawingItem item) {
        this.labels = labels;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        boolean selectHandled = false;
        if (labels.listener != null) {
            selectHandled = labels.listener.onSelect(item);
        }
        // With no listener, or a false reply, nothing changes; otherwise the item's text becomes
        // the vote name before the result is shown.
        if (selectHandled) {
            labels.voteData.name = item.text;
            item.color++;
            labels.showResult(false);
        }
    }
}
