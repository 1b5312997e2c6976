package com.cynotro.jiji.chat.ui;

import android.view.View;
import android.widget.EditText;

import com.cynotro.common.util.KeyboardUtil;

/**
 * A tap outside the remark editor closes it without saving.
 */
class RemarkDismissListener implements View.OnClickListener {
    final ChatDetailActivity activity;
    final EditText remarkEdit;

    RemarkDismissListener(ChatDetailActivity outer, EditText edit) {
        activity = outer;
        remarkEdit = edit;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.hideKeyboard(activity, remarkEdit);
        activity.rootLayout.removeView(activity.remarkView);
    }
}
