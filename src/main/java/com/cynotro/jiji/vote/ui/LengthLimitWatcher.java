/*
 * Watches the question text while the post screen is in Edit mode. It enables the title bar's
 * right button only when text is present and caps the text at 25 characters.
 */
package com.cynotro.jiji.vote.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class LengthLimitWatcher implements TextWatcher {
    final PostVoteActivity activity;
    LengthLimitWatcher(PostVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (activity.mode == PostVoteActivity.PostMode.Edit) {
            String question = editable.toString();
            if (!TextUtils.isEmpty(question)) {
                activity.titleBar.setRightButtonEnabled(true);
            } else {
                activity.titleBar.setRightButtonEnabled(false);
            }

            int questionLength = editable.length();
            if (questionLength > 25) {
                // Deleting from the Editable inside afterTextChanged calls this watcher again, and
                // that second pass finds length 25 and stops. For example, pasting 30 characters
                // keeps the first 25.
                editable.delete(25, questionLength);
            }
        }
    }
}
