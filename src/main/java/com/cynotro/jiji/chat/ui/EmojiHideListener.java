/*
 * Closes the emoji panel if it is open, restores the emoji button background and refreshes the
 * list. When the panel is already hidden a click does nothing, and the keyboard is never touched.
 */
package com.cynotro.jiji.chat.ui;

import android.view.View;

import com.cynotro.jiji.R;

class EmojiHideListener implements View.OnClickListener {
    final ChatDetailActivity activity;

    EmojiHideListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.emojiView.getVisibility() == View.VISIBLE) {
            activity.emojiView.setVisibility(View.GONE);
            activity.phizButton.setBackgroundResource(R.drawable.chat_detail_emoji_selector);
            activity.refreshAdapter();
        }
    }
}
