/*
 * Switches the input area between the emoji panel and the keyboard. Closing the panel restores the
 * emoji icon and hides the keyboard. Opening it shows the keyboard icon, hides any visible
 * keyboard and points the panel at publicEdit. It then posts message 200, whose handler case makes
 * the panel visible after 50 ms.
 */
package com.cynotro.jiji.chat.ui;

import android.view.View;

import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.jiji.R;
import com.cynotro.jiji.statistics.EventTracker;

class EmojiToggleListener implements View.OnClickListener {
    final ChatDetailActivity activity;

    EmojiToggleListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.emojiView.getVisibility() == View.VISIBLE) {
            activity.emojiView.setVisibility(View.GONE);
            activity.phizButton.setBackgroundResource(R.drawable.chat_detail_emoji_selector);
            KeyboardUtil.hideKeyboard(activity, activity.publicEdit);
            activity.refreshAdapter();
        } else {
            activity.phizButton.setBackgroundResource(R.drawable.chat_detail_keyword_selector);
            // hideKeyboard is called only when the keyboard is already shown.
            if (KeyboardUtil.isKeyboardShown(activity)) {
                KeyboardUtil.hideKeyboard(activity, activity.publicEdit);
            }
            activity.emojiView.setTargetEditText(activity.publicEdit);
            activity.handler.sendEmptyMessageDelayed(200, 50);

            EventTracker.trackChatDetailEmoji();
        }
    }
}
