/*
 * Handles a tap on a saved item: closes the collect dialog, then opens the private chat for that
 * item's message with the other participant. The current user's id comes from the session, and the
 * message's from and to fields are read according to which side sent it.
 */
package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.chat.ui.ChatDetailActivity;
import com.cynotro.jiji.collect.model.CollectItem;
import com.cynotro.jiji.commonview.CollectDialog;
import com.cynotro.jiji.user.UserSessionManager;

/**
 * 点击弹出收藏的回调
 */
class CollectActionListener implements CollectItemView.CollectItemListener {
    final TopicDetailActivity activity;
    final CollectDialog dialog;
    CollectActionListener(TopicDetailActivity activity, CollectDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(CollectItem item) {
        dialog.dismiss();

        String ownUserId = UserSessionManager.getInstance().getUserId();
        String userId;
        String ownUserAvatarUrl;
        String userAvatarUrl;
        // If the user sent the message, the peer is toUserID and the own avatar is
        // fromUserIconUrl. Otherwise the two roles swap.
        if (item.message.fromUserID.equals(ownUserId)) {
            userId = item.message.toUserID;
            ownUserAvatarUrl = item.message.fromUserIconUrl;
            userAvatarUrl = item.message.toUserIconUrl;
        } else {
            userId = item.message.fromUserID;
            ownUserAvatarUrl = item.message.toUserIconUrl;
            userAvatarUrl = item.message.fromUserIconUrl;
        }

        ChatDetailActivity.start(activity, item.message.topicID, ownUserId, userId,
                ownUserAvatarUrl, userAvatarUrl);
    }
}
