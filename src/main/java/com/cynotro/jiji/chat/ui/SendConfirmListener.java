/*
 * Runs when the send dialog is confirmed. It calls DailyRemainPrefs.consumeRemain before anything
 * else, then sends the trimmed contents of publicEdit as a type 0 message. burnType is 1 when burn
 * is enabled, else 0. No emptiness check is made at this point.
 */
package com.cynotro.jiji.chat.ui;

import android.content.DialogInterface;

import com.cynotro.jiji.prefs.DailyRemainPrefs;

class SendConfirmListener implements DialogInterface.OnClickListener {
    final ChatDetailActivity activity;

    SendConfirmListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DailyRemainPrefs.consumeRemain();
        int burnType = (activity.burnEnabled ? 1 : 0);
        String content = activity.publicEdit.getText().toString().trim().trim();
        activity.sendRecord(0, burnType, content);
    }
}
