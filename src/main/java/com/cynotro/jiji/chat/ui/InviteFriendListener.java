package com.cynotro.jiji.chat.ui;

import android.content.DialogInterface;

import com.cynotro.jiji.image.ShareUtil;

/**
 * Quota dialog button "invite friends": opens the invite share.
 */
class InviteFriendListener implements DialogInterface.OnClickListener {
    final ChatDetailActivity activity;

    InviteFriendListener(ChatDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ShareUtil.shareInvite(activity);
    }
}
