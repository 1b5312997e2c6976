package com.cynotro.jiji.chat.ui;

import com.cynotro.jiji.R;
import com.cynotro.jiji.chat.message.BanChatRequester;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.prefs.TopicUserFlags;

/**
 * Result of a ban / unban request. On rtn 0 the new state is kept on the activity and in
 * TopicUserFlags (own user bans the other one in this topic), so their chats are dropped.
 */
class BanChatCallback implements BanChatRequester.BanChatCallback {
    final ChatDetailActivity activity;
    final LoadingDialog loadingDialog;

    BanChatCallback(ChatDetailActivity outer, LoadingDialog dialog) {
        activity = outer;
        loadingDialog = dialog;
    }

    @Override
    public void onBanChatSuccess(int statusCode, BanChatRequester.BanChatResult result) {
        loadingDialog.dismiss();
        if (statusCode == 200 && result.rtn == BanChatRequester.BanChatResult.CODE_OK) {
            activity.isUserBanned = result.data.isBan;
            TopicUserFlags.setTopicUserFlag(activity.topicId, activity.ownUserId, activity.otherUserId, activity.isUserBanned);
            ToastUtil.show(activity.isUserBanned ? R.string.chat_ban_success : R.string.chat_cancel_ban_success);
        } else {
            ToastUtil.show(R.string.chat_ban_failed);
        }
    }

    @Override
    public void onBanChatFailed(int statusCode) {
        loadingDialog.dismiss();
        ToastUtil.show(R.string.error_tips_network);
    }
}
