/*
 * On an emoji grid click, closes the input area: it hides the soft keyboard if it is shown and
 * collapses the emoji panel, resetting the toggle button's background.
 */
package com.cynotro.jiji.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.jiji.R;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final ChatDetailActivity activity;

    EmojiItemClickListener(ChatDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onItemClick (android.widget.AdapterView<?> parent, View view, int position, long id) {
        // The two checks are independent, so both inputs end up closed whichever one was open.
        if (KeyboardUtil.isKeyboardShown(activity)) {
            KeyboardUtil.hideKeyboard(activity, activity.publicEdit);
        }

        if (activity.emojiView.getVisibility() == View.VISIBLE) {
            activity.emojiView.setVisibility(View.GONE);
            activity.phizButton.setBackgroundResource(R.drawable.chat_detail_emoji_selector);
        }
    }
}
