/*
 * On a click, runs the owner's remove action and then dismisses the owner's popup window, in that
 * order.
 */
package com.cynotro.jiji.topic.ui;

import android.view.View;

class FavoriteMenuClickListener implements View.OnClickListener {
    final TopicItemView owner;

    FavoriteMenuClickListener(TopicItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onRemoveClick();
        owner.popupWindow.dismiss();
    }
}
