package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.chat.ui.ChatDetailActivity;
import com.cynotro.jiji.collect.logic.CollectItem;
import com.cynotro.jiji.commonview.CollectDialog;
import com.cynotro.jiji.user.UserSessionManager;

/**
 * 点击弹出收藏的回调
 */
class CollectActionListener implements CollectItemView.CollectCallback {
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
        // Whichever side is the current user becomes "own"; the other side is the partner.
        // Example: from=me, to=X gives userId X with avatars left as stored. From=X reverses both.
        if (item.data.fromUserId.equals(ownUserId)) {
            userId = item.data.toUserId;
            ownUserAvatarUrl = item.data.fromUserIconUrl;
            userAvatarUrl = item.data.toUserIconUrl;
        } else {
            userId = item.data.fromUserId;
            ownUserAvatarUrl = item.data.toUserIconUrl;
            userAvatarUrl = item.data.fromUserIconUrl;
        }

        ChatDetailActivity.start(activity, item.data.topicId, ownUserId, userId,
                ownUserAvatarUrl, userAvatarUrl);
    }
}
