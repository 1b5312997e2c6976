package com.cynotro.jiji.chat.ui;

import android.view.View;
import android.widget.EditText;

import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.jiji.prefs.ChatSessionPrefs;

/**
 * Saves the remark for this conversation, shows it as the title and closes the editor. An empty
 * remark brings the default title back.
 */
class RemarkConfirmListener implements View.OnClickListener {
    final ChatDetailActivity activity;
    final EditText remarkEdit;

    RemarkConfirmListener(ChatDetailActivity outer, EditText edit) {
        activity = outer;
        remarkEdit = edit;
    }

    @Override
    public void onClick(View v) {
        String remark = remarkEdit.getText().toString().trim();
        ChatSessionPrefs.setContent(activity.ownUserId, activity.topicId, activity.otherUserId, remark);
        activity.updateTitle();
        KeyboardUtil.hideKeyboard(activity, remarkEdit);
        activity.rootLayout.removeView(activity.remarkView);
    }
}
