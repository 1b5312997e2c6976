/*
 * Sends the typed text as a message of type 0, with burnType 1 when burn is enabled and 0
 * otherwise. Empty input shows a short toast and sends nothing.
 */
package com.cynotro.jiji.chat.ui;

import android.view.View;
import android.widget.Toast;

import com.cynotro.jiji.commonview.ToastUtil;

class SendClickListener implements View.OnClickListener {
    final ChatDetailActivity activity;

    SendClickListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String content = activity.publicEdit.getText().toString().trim().trim();
        // Because the text is trimmed first, whitespace-only input such as "  " becomes empty and
        // is stopped here.
        if (content == null || content.isEmpty()) {
            ToastUtil.makeText(view.getContext(), "请先输入文字", Toast.LENGTH_SHORT).show();
            return;
        }
        int burnType = (activity.burnEnabled ? 1 : 0);
        activity.sendRecord(0, burnType, content);
    }
}
